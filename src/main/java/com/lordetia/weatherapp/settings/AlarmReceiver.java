/*
 * Checks the weather against user-set thresholds when its broadcast arrives, and on a match opens
 * the main screen with alarm messages. onReceive reads eight enable flags from the default
 * preferences; if any is set, fetchWeather asks for an hourly forecast of the saved city id or,
 * with no id and GPS on, starts a city search by location. Forecast hours go through
 * processForecast and checkAllAlerts, whose check methods append "@"-joined entries to the static
 * alarmMessages list. showAlarm then cancels or re-arms the repeating AlarmManager broadcast, and
 * sets the static alarmShown flag, which stops further fetches in this process.
 */
package com.lordetia.weatherapp.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.widget.Toast;

import com.lordetia.weatherapp.MainActivity;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;
import com.survivingwithandroid.weather.lib.util.WindDirection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
       
	/**
	 * Set by fetchWeather and used by searchCityByLocation, requestHourForecast and
	 * requestCurrentWeather, so those need fetchWeather to have run on this instance first.
	 */
	WeatherClient weatherClient;
	/**
	 * The eight flags are filled by onReceive and unboxed by checkAllAlerts during later
	 * callbacks; a flag still null when checkAllAlerts runs throws NullPointerException.
	 */
	Boolean humidityEnabled;
	Boolean pressureEnabled;
	Boolean windDirEnabled;
	Boolean windSpeedEnabled;
	Boolean uvIndexEnabled;
	Boolean temperatureEnabled;
	Boolean rainPopEnabled;
	Boolean snowEnabled;
	
	 /**
	  * Static, so shared by every receiver instance in the process; processForecast overwrites it
	  * with each hour in turn, leaving the last hour's weather.
	  */
	 public static CurrentWeather currentWeather;
	 /**
	  * Set to true only by showAlarm; from then on fetchWeather returns at once for every later
	  * broadcast in this process, and nothing in this class sets it back to false.
	  */
	 public static boolean alarmShown = false;
	 /**
	  * Shared across instances: processForecast clears it before each pass, the check methods
	  * append String entries, and showAlarm hands it to MainActivity as the "alarm" list.
	  */
	 public static ArrayList alarmMessages = new ArrayList();
	     
	/**Reads which alarm types are enabled and checks the weather if any of them is.*/
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		humidityEnabled = sharedPrefs.getBoolean("humidity_checkbox", false);
		pressureEnabled = sharedPrefs.getBoolean("pressure_checkbox", false);
		windDirEnabled = sharedPrefs.getBoolean("winddir_checkbox", false);
		windSpeedEnabled = sharedPrefs.getBoolean("windspeed_checkbox", false);
		uvIndexEnabled = sharedPrefs.getBoolean("uvindex_checkbox", false);
		temperatureEnabled = sharedPrefs.getBoolean("PREF_CHECKBOX", false);
		rainPopEnabled = sharedPrefs.getBoolean("rainpop_checkbox", false);
		snowEnabled = sharedPrefs.getBoolean("snow_checkbox", false);

		// With no alarm type enabled no request is made at all, so the network is used only when
		// at least one check would run.
		if (humidityEnabled == true || pressureEnabled == true
				|| windDirEnabled == true || windSpeedEnabled == true
				|| uvIndexEnabled == true || temperatureEnabled == true
				|| rainPopEnabled == true || snowEnabled == true) {
			 this.fetchWeather(context);
		}

	}
	
	 private void fetchWeather(Context context) {
	        if(alarmShown) return;

	        weatherClient = WeatherClientManager.getInstance().getWeatherClient(context);

	        SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
	        // A missing cityid switches to a location search; if the GPS provider is off, nothing
	        // is requested and this broadcast ends with no check.
	        String cityId = sharedPrefs.getString("cityid", null);
	        if(cityId == null) {
	            LocationManager locationManager = (LocationManager) (context.getSystemService(Context.LOCATION_SERVICE));
	            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	                this.searchCityByLocation(context);
	            }
	        } else
	            this.requestHourForecast(context,cityId);
	    }
	   
	    private void searchCityByLocation(final Context context) {
	        try {
	            // By Java naming rules this qualified name denotes a top-level class of the
	            // settings package, not the nested AlarmReceiver.CityListListener below; the same
	            // holds for the listeners passed in requestHourForecast and requestCurrentWeather.
	            // A LocationProviderNotFoundException is swallowed, so the broadcast then ends
	            // with no check.
	            weatherClient.searchCityByLocation(WeatherClient.createDefaultCriteria(), new com.lordetia.weatherapp.settings.CityListListener(this,context));
	        } catch (LocationProviderNotFoundException e) {

	        }
	    }

	    /**
	     * Keeps the receiver and context in fields because it is static; a non-empty city list
	     * leads to a current-conditions request for the first city, while a null or empty list and
	     * both error callbacks end the chain without any alarm.
	     */
	    static class CityListListener implements WeatherClient.CityEventListener{
	        
	    	AlarmReceiver ref;
	    	Context context;
	        CityListListener(AlarmReceiver ref,Context context ){
	            this.ref = ref;
	        	this.context = context;
	        }

	        @Override
	        public void onCityListRetrieved(List<City> cityList) {
	            if(cityList == null || (cityList != null && cityList.size() == 0) ) {
	            } else {
	                ref.requestCurrentWeather(context,cityList.get(0).getId());
	            }
	        }

	        @Override
	        public void onWeatherError(WeatherLibException wle) {

	        }

	        @Override
	        public void onConnectionError(Throwable t) {
	           
	        }
	    }

	    private void requestHourForecast(final Context context,String cityID){
	        if(cityID != null){
	           
	            // A null id sends nothing, so no forecast check happens for this broadcast.
	            WeatherRequest req = new WeatherRequest(cityID);
	            weatherClient.getHourForecastWeather(req, new com.lordetia.weatherapp.settings.HourForecastListener(this,context));
	        }
	    }

	    /**
	     * Inner class: onWeatherRetrieved calls processForecast on the enclosing receiver rather
	     * than through the stored ref, and both errors are ignored, so a failed request shows no
	     * alarm.
	     */
	    class HourForecastListener implements WeatherClient.HourForecastWeatherEventListener{
	        private AlarmReceiver ref;
	        private Context context;
	        HourForecastListener(AlarmReceiver ref, Context context){
	            this.ref = ref;
	            this.context = context;
	        }

	        @Override
	        public void onWeatherError(WeatherLibException t) {
	           
	        }

	        @Override
	        public void onConnectionError(Throwable t) {
	           
	        }

	        @Override
	        public void onWeatherRetrieved(WeatherHourForecast forecast) {
	            processForecast(forecast, context);
	        }
	    }

	    /**
	     * On this path the current conditions go to checkAllAlerts through AlarmWeatherListener,
	     * which then shows the alarm as processForecast does.
	     */
	    void requestCurrentWeather(final Context context, String id) {
	        if(id != null){
	           
	            WeatherRequest req = new WeatherRequest(id);
	            weatherClient.getCurrentCondition(req,new com.lordetia.weatherapp.settings.AlarmWeatherListener(this,context));
	        }
	    }//requestCurrentWeather

	    /**
	     * Inner class whose onWeatherRetrieved passes the conditions to the enclosing receiver's
	     * checkAllAlerts and drops the boolean result; errors are ignored.
	     */
	    class AlarmWeatherListener implements WeatherClient.WeatherEventListener {

	        private AlarmReceiver ref;
	        private Context context;

	        public AlarmWeatherListener(AlarmReceiver ref, Context context) {
	            this.ref = ref;
	            this.context = context;
	        }

	        @Override
	        public void onWeatherRetrieved(CurrentWeather weather) {
	          
	            checkAllAlerts(weather, context);
	        }

	        @Override
	        public void onWeatherError(WeatherLibException wle) {
	           
	        }

	        @Override
	        public void onConnectionError(Throwable t) {
	          
	        }
	    }

	    /**
	     * Each hour's weather is wrapped in a fresh CurrentWeather so the same check methods serve
	     * forecasts and current conditions. The alert flag is OR-ed over the hours, so one
	     * matching hour is enough, and each matching hour adds its own entries before showAlarm
	     * runs once. Example: three hours with only the second over the humidity target gives one
	     * entry and one showAlarm call.
	     */
	    void processForecast(WeatherHourForecast weatherHourForecast, Context context) {
	        boolean alert = false;

	        // Clearing first keeps entries from an earlier pass out of this one, since the list is
	        // static.
	        alarmMessages.clear();

	        for (HourForecast hf : weatherHourForecast.getHourForecast()) {
	            CurrentWeather cw = new CurrentWeather();
	            cw.weather = hf.weather;
	            this.currentWeather = cw;
	            if(checkAllAlerts(cw,context))
	                alert = true;
	        }//for

	        if(alert)
	            showAlarm(context);
	    }

	    /**
	     * Every enabled check runs even after one has matched, because each is its own statement
	     * rather than part of a short-circuit expression, so every matching type adds its entry.
	     * Example: humidity and snow enabled, only snow over its target, returns true with one
	     * snow entry added.
	     */
	    boolean checkAllAlerts(CurrentWeather cw, Context context){
	            boolean humAlert = false;
                    boolean preAlert = false;
                    boolean dirAlert = false;
                    boolean spdAlert = false;
                    boolean uvAlert = false;
                    boolean tempAlert = false;
                    boolean rainpop_alert = false;
                    boolean snow_alert = false;  
                    if(humidityEnabled) {
                        humAlert = checkHumidity(cw,context);
                    }
                    if(pressureEnabled) {
                        preAlert = checkPressure(cw,context);
                    }
                    if(windDirEnabled) {
                        dirAlert = checkWindDirection(cw,context);
                    }
                    if(windSpeedEnabled) {
                        spdAlert = checkWindSpeed(cw,context);
                    }

                    if(uvIndexEnabled) {
                        uvAlert = checkUvIndex(cw,context);
                    }

                    if(temperatureEnabled) {

                            tempAlert = checkTemperature(cw,context);

                    }
                    if(rainPopEnabled) {
                        rainpop_alert = checkRainPop(cw,context);
                    }
                    if(snowEnabled) {
                        snow_alert = checkSnow(cw, context);
                    }

                    
	                return (humAlert || preAlert || dirAlert || spdAlert || uvAlert || tempAlert || rainpop_alert || snow_alert);

	    }

	    /**
	     * Tests if the given values are reaching an alarm threshold.
	     *
	     */
	    private boolean addAlertIfMatched(CurrentWeather cw, String localizedHighTitle, String localizedLowTitle,
	    		String matchingMode, String currentValue, String targetValue, String awayValue){
	    	
	    	// Only add to alarms if current hourly forecast matches the alarm rules
	    			boolean alertFound = false;
	    			// Values are compared only when both are unsigned decimals with at least one
	    			// digit, at most one "," and one "."; a value such as "-3" or an empty target
	    			// never matches. "," is read as a decimal point, so "12,5" is compared as 12.5.
	    			boolean matches = false;
	    			if(currentValue.matches("^(?=.*[0-9])[0-9]*\\,?\\.?[0-9]*$") && targetValue.matches("^(?=.*[0-9])[0-9]*\\,?\\.?[0-9]*$")) {
                                    // Any mode other than exactly "High" counts as low, and equal
                                    // values match in both modes. Example: High with current
                                    // "85.0" and target "80" matches since 85 >= 80; Low with the
                                    // same values does not.
                                    if(matchingMode.equals("High")) {
                                        Float c = Float.parseFloat(currentValue.replace(",","."));
                                        Float t = Float.parseFloat(targetValue.replace(",","."));
                                        if (c >= t) {
                                                matches = true;
                                        }
                                    }
                                    else {
                                        float c = Float.parseFloat(currentValue.replace(",","."));
                                        float t = Float.parseFloat(targetValue.replace(",","."));
                                        if(c <= t) {
                                                matches = true;
                                        }
                                    }
	    			}
	    			if(matches) {
	    		    		String alert = "";
	    		    	
	    		    		if(matchingMode.equals("High"))
	    		    			alert = alert + localizedHighTitle;
	    		    		else
	    		    			alert = alert + localizedLowTitle;
	    				alert = alert + "@" + awayValue + "@" + targetValue + "@" + currentValue + "@" + cw.weather.getOtime();
	    				// The replace runs over the whole entry, so a target stored as "12,5"
	    				// appears as "12.5" and any comma in the title or time becomes a dot too.
	    				alert = alert.replace(",",".");
	    				alarmMessages.add(alert);
	    				alertFound = true;
	    		    }


	    	return alertFound;
	    }
	    

		/**
		 * Builds the same broadcast PendingIntent as scheduleAlarm (AlarmReceiver component,
		 * request code 0) because AlarmManager cancels only an alarm whose PendingIntent matches;
		 * PREF_CHECKBOX_ALARM is then recorded as false.
		 */
		private void cancelAlarm(final Context context) {
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, AlarmReceiver.class);
			PendingIntent pendingI = PendingIntent.getBroadcast(context, 0, i,
					0);
			alarmManager.cancel(pendingI);

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putBoolean("PREF_CHECKBOX_ALARM", false);
			ed.commit();

		}

		

		void showAlarm(final Context context) {
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);

	
		    	// With no collected entry nothing happens: alarmShown stays false and the alarm
		    	// schedule is left as it was.
		    	if(alarmMessages.size()>=1) {

                                // Set before the schedule is changed, so every later broadcast in
                                // this process skips fetching whichever repeat choice follows.
                                alarmShown = true;

	    			SharedPreferences.Editor ed = sharedPrefs.edit();
	    			ed.putString("tempalarm", "shown");
	    			ed.commit();

	    			Toast.makeText(context,
	    					context.getString(R.string.alarm_enabled), Toast.LENGTH_LONG)
	    					.show();
	    			// A "repeat" value of exactly "no", or a missing key, stops the repeating
	    			// alarm; any other value re-arms it through scheduleAlarm.
	    			String repeat = sharedPrefs.getString("repeat", "no");

	    			if (repeat.equals("no")) {
	    				cancelAlarm(context);
	    			} else {
	    				scheduleAlarm(context);
	    			}

	    			// Open the main screen with the collected alarm messages
	    			Intent mainIntent = new Intent(context, MainActivity.class);
	    			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
	    			// non-activity context; FLAG_ACTIVITY_CLEAR_TASK clears the task the activity
	    			// lands in before it starts.
	    			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    			Bundle bundle = new Bundle();
	    			// The raw list can be passed as a string list because every entry the check
	    			// methods add is a String.
	    			bundle.putStringArrayList("alarm",alarmMessages);
	    			mainIntent.putExtra("bundle", bundle);
	    			context.startActivity(mainIntent);
	    		}

		    
		}

		private void scheduleAlarm(final Context context) {
			// Cancelling first leaves only one repeating alarm registered under this
			// PendingIntent.
			cancelAlarm(context);
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			final SharedPreferences.Editor ed = sharedPrefs.edit();
			ed.putBoolean("PREF_CHECKBOX_ALARM", true);
			ed.commit();

			/*The alarm starts at the next full minute*/
			final Time t = new Time();
			t.setToNow();
	        String minute = sharedPrefs.getString("PREF_MINUTE", "30");

	        // PREF_MINUTE must hold an integer, or parseInt throws; the default "30" gives
	        // 1000*60*30 = 1,800,000 ms between broadcasts.
	        int minutes = Integer.parseInt(minute);
	        int interval = 1000*60*minutes;
			/* Setting a repeating alarm with appropriate values */
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, AlarmReceiver.class);
			PendingIntent pendingI = PendingIntent.getBroadcast(context, 0, i,
					0);

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());
			// At 14:20 the first broadcast is set for 14:21 and at 14:59 for 15:00; at 23:59
			// HOUR_OF_DAY becomes 24, which the default lenient Calendar rolls to 00:00 of the
			// next day.
			if (t.minute == 59) {
				c.set(Calendar.HOUR_OF_DAY, t.hour + 1);
				c.set(Calendar.MINUTE, 0);
			} else {
                c.set(Calendar.HOUR_OF_DAY, t.hour);
                c.set(Calendar.MINUTE, t.minute + 1);
			}
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
					interval, pendingI);

		}
		   /**
		    * Compares humidity with targethumidity and shows the stored inithumidity as the away
		    * value; it is skipped while humidityshownalarm holds its own key name as its value.
		    */
		   private boolean checkHumidity(CurrentWeather cw, Context context){

		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		    	String target = sharedPrefs.getString("targethumidity", "0");
		    	String shown = sharedPrefs.getString("humidityshownalarm", "0");
		    	Float init = sharedPrefs.getFloat("inithumidity", 0f);
		        String matchingMode = sharedPrefs.getString("humidity_high_low_key", "High");

		        boolean result = false;
		        if(!shown.equals("humidityshownalarm")) {

		                String SInit = String.valueOf(init);
		                String SCurrentVal = String.valueOf(cw.weather.currentCondition.getHumidity());
		                result = addAlertIfMatched(cw, context.getString(R.string.humidity) + "(" + context.getString(R.string.thigh) + ")",
		                		context.getString(R.string.humidity) + "(" + context.getString(R.string.tlow) + ")",
		                		matchingMode, SCurrentVal, target, SInit);
		        }
		        return result;
		    }

		    private boolean checkPressure(CurrentWeather cw, Context context) {

		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		    	// The target is compared as stored, while the current and init values below may be
		    	// converted to the chosen unit.
		    	String target = sharedPrefs.getString("targetpressure", "0");
		    	String shown = sharedPrefs.getString("pressureshownalarm", "0");
		    	Float init = sharedPrefs.getFloat("initpressure", 0f);
		        String matchingMode = sharedPrefs.getString("pressure_high_low_key", "High");
		        boolean result = false;

		        if (!shown.equals("pressureshownalarm")) {

		            Float initValue = init;

		            WeatherConfig config = WeatherClientManager.getInstance().getWeatherConfig(context);
		            String pressureUnit = WeatherUtility.createWeatherUnit(config.unitSystem).pressureUnit;
		            
		            String pressureSetting = sharedPrefs.getString("pressure_metric_unit", "xxx");
		        	float currentValue = cw.weather.currentCondition.getPressure();
		            // The value "xxx" stands for no pressure_metric_unit choice, so the values
		            // stay in the client's unit system and its pressure unit labels the entry; any
		            // other setting converts both values and localizes the unit label.
		            if (!pressureSetting.equals("xxx")) {
		                currentValue = WeatherFormats.convertPressure(pressureSetting, currentValue);
		                initValue = WeatherFormats.convertPressure(pressureSetting, initValue);
		                pressureUnit = WeatherFormats.localizePressureUnit(pressureSetting, currentValue, context);
		            }

		            // "%.1f" uses the default locale, so 1013.24 may come out as "1013.2" or
		            // "1013,2"; addAlertIfMatched accepts both forms.
		            String SInit = String.format("%.1f", initValue);
		            String SCurrentVal = String.format("%.1f", currentValue);
		            
		            result = addAlertIfMatched(cw, context.getString(R.string.pressure) + "(" + context.getString(R.string.thigh) + ")" + " " + pressureUnit,
		            		context.getString(R.string.pressure) + "(" + context.getString(R.string.tlow) + ")" + " " + pressureUnit,
		            		matchingMode, SCurrentVal, target, SInit);


		        }

		        return result;

		    }

		    private boolean checkWindDirection(CurrentWeather cw, Context context) {

		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    	String target = sharedPrefs.getString("targetwinddir", "0");
		    	String shown = sharedPrefs.getString("winddirshownalarm", "0");
		    	String init = sharedPrefs.getString("initwinddir", "0");
		    	// Degrees are cast to int and mapped to a WindDirection, whose name is compared
		    	// below against each target entry.
		    	String currentDir = WindDirection.getDir((int) cw.weather.wind.getDeg()).toString();
		        boolean alertFound = false;

		        if(!shown.equals("winddirshownalarm")) {
		            // The target may hold several directions separated by ","
		        	String[] direction = target.split(",");
		            // Each comma-separated target entry is trimmed before comparing; e.g. target
		            // "N, NE" with current NE matches on the second entry, and the break keeps it
		            // to one entry per call.
		            for (String dir:direction){
		                if ( currentDir.equals(dir.trim())) {

		                    WeatherClientManager weatherClientManager =WeatherClientManager.getInstance();
		                    WeatherConfig config = weatherClientManager.getWeatherConfig(context);
		                    String lang = config.lang;
		                    // The comparison has already used the unconverted names; for a
		                    // language containing "TR" only the texts put in the entry are
		                    // converted.
		                    if (lang.toUpperCase().contains("TR")) {

		                        init = WeatherFormats.convertWindDirection(init);
		                        target = WeatherFormats.convertWindDirection(target);
		                        currentDir = WeatherFormats.convertWindDirection(currentDir);

		                    }


		                    String alert = "";
		         		// This entry does not go through addAlertIfMatched, so commas in the
		         		// target stay in it.
		         		alert = alert + context.getString(R.string.winddir) + "@" + init + "@" + target + "@" + currentDir + "@" + cw.weather.getOtime();
		                    alarmMessages.add(alert);
		                    alertFound = true;
		                    break;
		            	}
		            }//for
		        }//if

		        return alertFound;
		    }

		    private boolean checkWindSpeed(CurrentWeather cw, Context context) {
		        boolean result = false;
		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		    	String target = sharedPrefs.getString("targetwindspeed", "0");
		    	String shown = sharedPrefs.getString("windspeedshownalarm", "0");
		    	Float init = sharedPrefs.getFloat("initwindspeed", 0f);
		    	
		    	WeatherClientManager weatherClientManager =WeatherClientManager.getInstance();
		    	WeatherConfig config = weatherClientManager.getWeatherConfig(context);
		        String windSpeedUnit = WeatherUtility.createWeatherUnit(config.unitSystem).speedUnit;
		        
		        // Wind speed unit chosen by the user, "xxx" if none
		        String windSpeedSetting = sharedPrefs.getString("wind_speed_metric_unit", "xxx");

		        String matchingMode = sharedPrefs.getString("winspeed_high_low_key", "High");

		        float currentValue = cw.weather.wind.getSpeed();
	            String currentValueString = "" + currentValue;
	            // Float's string form always has a fractional part, so 12.0 becomes "12" while
	            // 12.5 stays "12.5".
	            currentValueString = currentValueString.replaceAll("\\.0$","");
		        
		        // A chosen wind_speed_metric_unit replaces both the number text and the unit
		        // label; with none, a language containing "tr" or "TR" only swaps a "kph" label
		        // for WeatherFormats.speedUnit.
		        if (!windSpeedSetting.equals("xxx")) {
		            currentValueString = WeatherFormats.formatWindSpeed(windSpeedSetting, currentValue,config);
		            windSpeedUnit = WeatherFormats.localizeWindSpeedUnit(windSpeedSetting, currentValue, context);
		        } else if(config.lang.contains("tr") || config.lang.contains("TR")) {
		            if(windSpeedUnit.equals("kph")) {
		                windSpeedUnit = WeatherFormats.speedUnit;
		            }
		        }
		        float fval = Float.parseFloat(currentValueString);
                    // Skipped while windspeedshownalarm holds its own key name, though the value
                    // above is formatted first either way.
                    if(!shown.equals("windspeedshownalarm")) {
                            String SInit = String.valueOf(init);
                            String SCurrentVal = currentValueString;
                            result = addAlertIfMatched(cw, context.getString(R.string.windspeed) + "(" + context.getString(R.string.thigh) + ")" + " " + windSpeedUnit,
                           		 context.getString(R.string.windspeed) + "(" + context.getString(R.string.tlow) + ")" + " " + windSpeedUnit,
                           		 matchingMode, SCurrentVal, target, SInit);
                    }


		        return result;
		    }

		    private boolean checkUvIndex(CurrentWeather cw, Context context) {
		        boolean result = false;
		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    	String target = sharedPrefs.getString("targetuvindex", "0");
		    	String shown = sharedPrefs.getString("uvindexshownalarm", "0");
		    	Float init = sharedPrefs.getFloat("inituvindex", 0f);
		        String matchingMode = sharedPrefs.getString("uvindex_high_low_key", "High");

		        // Compares the UV index with targetuvindex; skipped while uvindexshownalarm holds
		        // its own key name.
		        if(!shown.equals("uvindexshownalarm")) {
		                String SCurrentVal = String.valueOf(cw.weather.currentCondition.getUV());
		                String SInit = String.valueOf(init);

		                result = addAlertIfMatched(cw, context.getString(R.string.uvindex) + "(" + context.getString(R.string.thigh) + ")",
		                		context.getString(R.string.uvindex) + "(" + context.getString(R.string.tlow) + ")",
		                		matchingMode, SCurrentVal, target, SInit);
		        }

		        return result;
		    }

		    private boolean checkTemperature(CurrentWeather cw, Context context) {

		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    	String target = sharedPrefs.getString("targettemp", "0");
		    	String shown = sharedPrefs.getString("tempshownalarm", "0");
		    	Float init = sharedPrefs.getFloat("inittemp", 0f);
		        String matchingMode = sharedPrefs.getString("high_low_key", "High");
		        boolean result = false;

		        // Temperature is skipped when tempshownalarm holds "shown", not its own key name
		        // as in the other checks.
		        if (!shown.equals("shown")) {

		                Float initValue = init;

		                WeatherClientManager weatherClientManager =WeatherClientManager.getInstance();
		                WeatherConfig config = weatherClientManager.getWeatherConfig(context);
                                String tempUnit = WeatherUtility.createWeatherUnit(config.unitSystem).tempUnit;

                                // All three values go through formatTemperature and are split at
                                // the first space into number and unit. A target that does not
                                // parse as a float matches nothing.
                                String currentValueString = WeatherFormats.formatTemperature(cw.weather.temperature.getTemp(),tempUnit, sharedPrefs, config);
                                String targetValueString;
                                try {
                                    targetValueString = WeatherFormats.formatTemperature(Float.parseFloat(target), tempUnit, sharedPrefs, config);
                                } catch (NumberFormatException e) {
                                    return false;
                                }
                                String initValueString = WeatherFormats.formatTemperature(initValue, tempUnit, sharedPrefs, config);

                                // The formatted current value must contain a space, or reading
                                // index 1 throws; the token after it labels the entry and the
                                // tokens before the spaces are compared.
                                String unit = currentValueString.split(" ")[1];
                                String fcur = currentValueString.split(" ")[0];
                                String ftarget = targetValueString.split(" ")[0];
                                String finit = initValueString.split(" ")[0];



                                result = addAlertIfMatched(cw, context.getString(R.string.temp) + "(" + context.getString(R.string.thigh) + ")" + " " + unit,
                                		context.getString(R.string.temp) + "(" + context.getString(R.string.tlow) + ")" + " " + unit,
                                		matchingMode, fcur, ftarget, finit);

		            }

		        return result;

		    }

		    private boolean checkRainPop(CurrentWeather cw, Context context) {

		        boolean result = false;
		        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    	String target = sharedPrefs.getString("targetrainpop", "0");
		    	String shown = sharedPrefs.getString("rainpopshownalarm", "0");
		    	Float init = sharedPrefs.getFloat("initrainpop", 0f);
		        String matchingMode = sharedPrefs.getString("rainpop_high_low_key", "High");

		        if(!shown.equals("rainpopshownalarm")){

		                String SInit = String.valueOf(init);
		                // Only the first rain entry's probability is used, so the rain array must
		                // hold at least one element.
		                String SCurrentVal = String.valueOf(cw.weather.rain[0].getPop());

		                result = addAlertIfMatched(cw, context.getString(R.string.rainpop) + "(" + context.getString(R.string.thigh) + ")",
		                		context.getString(R.string.rainpop) + "(" + context.getString(R.string.tlow) + ")",
		                		matchingMode, SCurrentVal, target, SInit);

		        }

		        return result;

		    }

		    private boolean checkSnow(CurrentWeather cw, Context context){
                        boolean result = false;
                        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		    	        String target = sharedPrefs.getString("targetsnow", "0");
		    	        String shown = sharedPrefs.getString("snowshownalarm", "0");
		    	        Float init = sharedPrefs.getFloat("initsnow", 0f);
		        String matchingMode = sharedPrefs.getString("snow_high_low_key", "High");

                            if(!shown.equals("snowshownalarm")){

                                    String SInit = String.valueOf(init);
                                    // Compares the snow amount with targetsnow; skipped while
                                    // snowshownalarm holds its own key name.
                                    String SCurrentVal = String.valueOf(cw.weather.snow.getAmmount());


                                    result = addAlertIfMatched(cw, context.getString(R.string.snow) + "(" + context.getString(R.string.thigh) + ")",
                                		context.getString(R.string.snow) + "(" + context.getString(R.string.tlow) + ")",
                                		matchingMode, SCurrentVal, target, SInit);

                            }

		        return result;
		    }

}
