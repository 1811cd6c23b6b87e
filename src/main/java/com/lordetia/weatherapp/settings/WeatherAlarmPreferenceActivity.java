/*
 * Shows the weather alarm settings screen and keeps each alarm's target, baseline reading and
 * shown flag in default shared preferences. onCreate loads the preference XML, puts every
 * preference it finds into a static field, fills summaries from saved strings, and attaches change
 * listeners that are handed this activity. The static save methods take their target from those
 * fields' summaries, so they need onCreate to have run first, and a listener must set a summary
 * before calling the matching save. Baselines come from CurrentWeatherFragment.currentWeather,
 * falling back to zero or empty when it is null.
 */
package com.lordetia.weatherapp.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.util.WindDirection;

import java.util.Calendar;

public class WeatherAlarmPreferenceActivity extends PreferenceActivity {

	/**
	 * These are static so the static save methods can reach them without an instance. Each holds
	 * the Preference found under its key in the latest onCreate and is null before that.
	 */
	static Preference alarmCheckbox;
	static Preference editTextPref;
	static Preference minutePref;
	static Preference humidityCheckbox;
	static Preference pressureCheckbox;
	static Preference windDirCheckbox;
	static Preference windSpeedCheckbox;
	static Preference uvIndexCheckbox;
	static Preference rainpopCheckbox;
	static Preference snowCheckbox;
	static Preference humidityText;
	static Preference pressureText;
	static Preference windDirItem;
	static Preference windSpeedText;
	static Preference uvIndexText;
	static Preference rainpopText;
	static Preference snowText;
	static Preference highLowKey;
	static Preference windSpeedHighLow;
	static Preference humidityHighLow;
	static Preference rainpopHighLow;
	static Preference snowHighLow;
	static Preference uvIndexHighLow;
	static Preference pressureHighLow;
	static Preference playSoundCheckbox;
	static Preference repeatCheckbox;

	
	/**
	 * Builds a PendingIntent equal to the one scheduleAlarm registers: application context,
	 * request code 0, an explicit AlarmReceiver intent and flags 0. AlarmManager matches on these,
	 * so cancel removes that repeating alarm. It has no effect when none is set.
	 */
	final void cancelAlarm() {
		
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
		alarmManager.cancel(pendingIntent);
	}
	
	/**
	 * Re-saves all eight alarms. Each writes its target from its summary, resets its shown flag to
	 * "0", and records the current reading as a new baseline. Every call commits its own distinct
	 * keys, so the order does not change the result.
	 */
	public static void saveAllAlarmValues(Context context) {
		
		saveHumidityAlarm(context);
		savePressureAlarm(context);
		saveRainPopAlarm(context);
		saveWindDirAlarm(context);
		saveSnowAlarm(context);
		saveTemperatureAlarm(context);
		saveUvIndexAlarm(context);
		saveWindSpeedAlarm(context);
	}

	/**
	 * A missing key reads as "xxx"; in that case the first entry of both high_low arrays is used
	 * for the summary and default value. Otherwise the stored value's index among the list's entry
	 * values picks the name. This assumes the name and value arrays line up. A value not in the
	 * list gives index -1, and the array access then throws.
	 */
	private void setHighLowSummary(SharedPreferences pref, Preference highLow, String key) {
		String option = pref.getString(key, "xxx");
		if(option.equals("xxx")) {
			highLow.setSummary(getResources().getStringArray(R.array.high_low_name)[0]);
			highLow.setDefaultValue(getResources().getStringArray(R.array.high_low_value)[0]);
		}
		else {
			int idx = ((ListPreference) highLow).findIndexOfValue(option);
			highLow.setSummary(getResources().getStringArray(R.array.high_low_name)[idx]);
			highLow.setDefaultValue(option);
		}
	}

	/**
	 * Each high/low list gets its own HighLowListener, which carries that preference and the key
	 * it is stored under.
	 */
	private void bindHighLowListener(Preference highLow, String key) {
		highLow.setOnPreferenceChangeListener(
				new HighLowListener(this, highLow, key));
	}

	// Called after an alarm flag has been stored; currently does nothing
	final void onAlarmFlagSaved() {
	}

	/**
	 * The flag is committed synchronously under the checkbox's own key, so any read of the default
	 * preferences after this call sees the new value.
	 */
	void saveAlarmFlag(boolean enabled, String checkbox) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(checkbox, enabled);
		edit.commit();
		onAlarmFlagSaved();
	}
	
	/**
	 * Cancels first so that only one repeating alarm exists. It then sets the first trigger to the
	 * next whole minute on the clock and repeats every PREF_MINUTE minutes.
	 */
	final void scheduleAlarm() {
		
		cancelAlarm();
		Time now = new Time();
		now.setToNow();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The interval is stored as text in minutes. With the default "30" the repeat is 30 * 1000
		// * 60 = 1,800,000 ms, and a non-numeric value makes Integer.parseInt throw.
		String minutes = sp.getString("PREF_MINUTE", "30");

		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// At minute 59 the hour is advanced and the minute set to 0, so 14:59 gives 15:00;
		// otherwise 14:20 gives 14:21. At 23:59 the hour becomes 24, which the lenient Calendar
		// rolls over to midnight of the next day. Seconds and milliseconds keep their current
		// values.
		if(now.minute == 59) {
			calendar.set(Calendar.HOUR_OF_DAY, now.hour + 1);
			calendar.set(Calendar.MINUTE, 0);
		}
		else {
			calendar.set(Calendar.HOUR_OF_DAY, now.hour);
			calendar.set(Calendar.MINUTE, now.minute + 1);
		}

		// RTC_WAKEUP counts in wall-clock time and wakes the device to deliver the broadcast.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), Integer.parseInt(minutes) * 1000 * 60, pendingIntent);
	}

	/**
	 * Writes one alarm in a single commit: the target text under targetKey, the shown flag "0"
	 * under shownKey, and the reading at save time under initKey.
	 */
	final static private void storeAlarmValue(String targetKey, String shownKey, String initKey, String targetValue, Float value, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(targetKey, targetValue);
		editor.putString(shownKey, "0");
		editor.putFloat(initKey, value);
		editor.commit();
	}

	static void saveTemperatureAlarm(Context context) {
		// The target is the temperature preference's summary text. The baseline is the current
		// temperature, or 0.0 when no weather has been loaded.
		storeAlarmValue("targettemp", "tempshownalarm", "inittemp", (String) editTextPref.getSummary(),
				(CurrentWeatherFragment.currentWeather!=null) ? CurrentWeatherFragment.currentWeather.weather.temperature.getTemp() : 0.0f, context);
	}

	static void saveRainPopAlarm(Context context) {
		// getPop yields text, which is parsed to a float. With no weather loaded, the text "0"
		// gives 0.0, and a non-numeric pop string makes Float.parseFloat throw.
		storeAlarmValue("targetrainpop", "rainpopshownalarm", "initrainpop", (String) rainpopText.getSummary(),
				Float.parseFloat((CurrentWeatherFragment.currentWeather!=null) ? CurrentWeatherFragment.currentWeather.weather.currentCondition.getPop() : "0"), context);
	}

	static void saveSnowAlarm(Context context) {
		String targetSnow = (String) snowText.getSummary();
		// The snow amount goes to text and is parsed back, so 2.5 becomes "2.5" and then 2.5f. The
		// text is "0" when no weather is loaded.
		String initSnow = (CurrentWeatherFragment.currentWeather!=null) ? String.valueOf(CurrentWeatherFragment.currentWeather.weather.snow.getAmmount()) : "0";
		storeAlarmValue("targetsnow", "snowshownalarm", "initsnow", targetSnow.toString(), Float.parseFloat(initSnow), context);
	}

	static void saveHumidityAlarm(Context context) {
		String targetHumidity = (String) humidityText.getSummary();
		// The baseline is the current humidity, or 0.0 when no weather is loaded.
		Float initHumidity = (CurrentWeatherFragment.currentWeather!=null) ? CurrentWeatherFragment.currentWeather.weather.currentCondition.getHumidity() : 0.0f;
		storeAlarmValue("targethumidity", "humidityshownalarm", "inithumidity", targetHumidity, initHumidity, context);
	}

	static void savePressureAlarm(Context context) {
		String targetPressure = (String) pressureText.getSummary();
		// The baseline is the current pressure, or 0.0 when no weather is loaded.
		Float initPressure = (CurrentWeatherFragment.currentWeather!=null) ? CurrentWeatherFragment.currentWeather.weather.currentCondition.getPressure() : 0.0f;
		storeAlarmValue("targetpressure", "pressureshownalarm", "initpressure", targetPressure, initPressure, context);
	}

	static void saveWindSpeedAlarm(Context context) {
		String targetWindSpeed = (String) windSpeedText.getSummary();
		// The raw wind speed reading is 0.0 when no weather is loaded. The config read next
		// supplies the unit conversion settings.
		Float initWindSpeed = (CurrentWeatherFragment.currentWeather!=null) ? CurrentWeatherFragment.currentWeather.weather.wind.getSpeed() : 0.0f;
		WeatherConfig config = WeatherClientManager.getInstance().getWeatherConfig(context);
		String speedUnit = String.valueOf(initWindSpeed);
		String windspeedLib = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("wind_speed_metric_unit", "xxx");
		// Default path: the reading becomes text with a trailing ".0" dropped, so 12.0 gives "12"
		// and 12.5 stays "12.5". The text is parsed back into the stored float below.
		String windspeedRs = "" + initWindSpeed;
		windspeedRs = windspeedRs.replaceAll("\\.0$", "");
		// When a wind speed unit has been stored, the baseline text comes from
		// WeatherFormats.formatWindSpeed for that unit. That text must be plain numeric for
		// Float.parseFloat below, or it throws NumberFormatException.
		if(!windspeedLib.equals("xxx")) {
			windspeedRs = WeatherFormats.formatWindSpeed(windspeedLib, initWindSpeed,
					config);
			WeatherFormats.localizeWindSpeedUnit(windspeedLib, initWindSpeed, context);
		}
		else if((config.lang.contains("tr") || config.lang.contains("TR")) && speedUnit.equals("kph")) {
			speedUnit = WeatherFormats.speedUnit;
		}
		Float windspeed2 = Float.parseFloat(windspeedRs);
		storeAlarmValue("targetwindspeed", "windspeedshownalarm", "initwindspeed", targetWindSpeed.toString(), windspeed2, context);
	}

	static void saveUvIndexAlarm(Context context) {
		String targetUvIndex = (String) uvIndexText.getSummary();
		Float initUvIndex = (CurrentWeatherFragment.currentWeather!=null) ? CurrentWeatherFragment.currentWeather.weather.currentCondition.getUV() : 0.0f;
		storeAlarmValue("targetuvindex", "uvindexshownalarm", "inituvindex", targetUvIndex, initUvIndex, context);
	}

	static void saveWindDirAlarm(Context context) {
		// Wind direction is kept as text rather than a float, so this writes its keys directly
		// instead of using storeAlarmValue. It also saves the target under winddir_text, the key
		// onCreate reads back for this preference's summary.
		String targetWindDir = (String) windDirItem.getSummary();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("winddir_text", targetWindDir);
		String initWindDir = "";
		if(CurrentWeatherFragment.currentWeather!=null) {
			// The degree reading is truncated to an int, so 247.8 becomes 247, before
			// WindDirection.getDir maps it to the direction whose name is stored. With no weather
			// loaded, the baseline stays an empty string.
			int deg = (int) CurrentWeatherFragment.currentWeather.weather.wind.getDeg();
			WindDirection hWindDir = WindDirection.getDir(deg);
			initWindDir = hWindDir.toString();
		}
		editor.putString("targetwinddir", targetWindDir);
		editor.putString("winddirshownalarm", "0");
		editor.putString("initwinddir", initWindDir);
		editor.commit();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// The XML must be loaded before findPreference runs. Every key looked up below must exist
		// in it, because the fields are used without null checks.
		addPreferencesFromResource(R.xml.weather_prefs_alarm);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		editTextPref = getPreferenceScreen().findPreference("PREF_EDITTEXT");
		alarmCheckbox = getPreferenceScreen().findPreference("PREF_CHECKBOX");
		minutePref = getPreferenceScreen().findPreference("PREF_MINUTE");
		humidityCheckbox = getPreferenceScreen().findPreference("humidity_checkbox");
		pressureCheckbox = getPreferenceScreen().findPreference("pressure_checkbox");
		windDirCheckbox = getPreferenceScreen().findPreference("winddir_checkbox");
		windSpeedCheckbox = getPreferenceScreen().findPreference("windspeed_checkbox");
		uvIndexCheckbox = getPreferenceScreen().findPreference("uvindex_checkbox");
		rainpopCheckbox = getPreferenceScreen().findPreference("rainpop_checkbox");
		snowCheckbox = getPreferenceScreen().findPreference("snow_checkbox");
		humidityText = getPreferenceScreen().findPreference("humidity_text");
		pressureText = getPreferenceScreen().findPreference("pressure_text");
		windDirItem = getPreferenceScreen().findPreference("winddir_item2");
		windSpeedText = getPreferenceScreen().findPreference("windspeed_text");
		uvIndexText = getPreferenceScreen().findPreference("uvindex_text");
		rainpopText = getPreferenceScreen().findPreference("rainpop_text");
		snowText = getPreferenceScreen().findPreference("snow_text");
		highLowKey = getPreferenceScreen().findPreference("high_low_key");
		windSpeedHighLow = getPreferenceScreen().findPreference("winspeed_high_low_key");
		humidityHighLow = getPreferenceScreen().findPreference("humidity_high_low_key");
		rainpopHighLow = getPreferenceScreen().findPreference("rainpop_high_low_key");
		snowHighLow = getPreferenceScreen().findPreference("snow_high_low_key");
		uvIndexHighLow = getPreferenceScreen().findPreference("uvindex_high_low_key");
		pressureHighLow = getPreferenceScreen().findPreference("pressure_high_low_key");
		playSoundCheckbox = getPreferenceScreen().findPreference("play_sound_checkbox");
		repeatCheckbox = getPreferenceScreen().findPreference("repeat_checkbox");
		// Summaries come from the stored strings. Numeric targets default to "0" and wind
		// direction to an empty string when nothing has been saved.
		String humidityValue = sp.getString("humidity_text", "0");
		humidityText.setSummary(humidityValue);
		String pressureValue = sp.getString("pressure_text", "0");
		pressureText.setSummary(pressureValue);
		String windSpeedValue = sp.getString("windspeed_text", "0");
		windSpeedText.setSummary(windSpeedValue);
		String uvIndexValue = sp.getString("uvindex_text", "0");
		uvIndexText.setSummary(uvIndexValue);
		String windDirValue = sp.getString("winddir_text", "");
		windDirItem.setSummary(windDirValue);
		String rainpopValue = sp.getString("rainpop_text", "0");
		rainpopText.setSummary(rainpopValue);
		String snowValue = sp.getString("snow_text", "0");
		snowText.setSummary(snowValue);
		String tempValue = sp.getString("PREF_EDITTEXT", "0");
		editTextPref.setSummary(tempValue);

		//set high low options
		setHighLowSummary(sp, highLowKey, "high_low_key");
		setHighLowSummary(sp, windSpeedHighLow, "winspeed_high_low_key");
		setHighLowSummary(sp, humidityHighLow, "humidity_high_low_key");
		setHighLowSummary(sp, rainpopHighLow, "rainpop_high_low_key");
		setHighLowSummary(sp, snowHighLow, "snow_high_low_key");
		setHighLowSummary(sp, uvIndexHighLow, "uvindex_high_low_key");
		setHighLowSummary(sp, pressureHighLow, "pressure_high_low_key");

		// The refresh interval summary shows the stored minute count, or "30" when unset, which
		// matches scheduleAlarm's default.
		String minutes = sp.getString("PREF_MINUTE", "30");
		minutePref.setSummary(minutes);
		// Listeners are attached only after every field is assigned and every summary set. A
		// listener may call saveAllAlarmValues, which reads all the target fields at once.
		humidityCheckbox.setOnPreferenceChangeListener(new HumidityToggleListener(this));
		pressureCheckbox.setOnPreferenceChangeListener(new PressureToggleListener(this));
		windDirCheckbox.setOnPreferenceChangeListener(new WindDirToggleListener(this));
		windSpeedCheckbox.setOnPreferenceChangeListener(new WindSpeedToggleListener(this));
		uvIndexCheckbox.setOnPreferenceChangeListener(new UvIndexToggleListener(this));
		alarmCheckbox.setOnPreferenceChangeListener(new AlarmPreferenceChangeListener(this));
		rainpopCheckbox.setOnPreferenceChangeListener(new RainpopCheckListener(this));
		snowCheckbox.setOnPreferenceChangeListener(new SnowCheckListener(this));
		rainpopText.setOnPreferenceChangeListener(new RainpopTextListener(this));
		snowText.setOnPreferenceChangeListener(new AlarmOptionListener(this));
		humidityText.setOnPreferenceChangeListener(new HumidityValueListener(this));
		pressureText.setOnPreferenceChangeListener(new PressureValueListener(this));
		windSpeedText.setOnPreferenceChangeListener(new WindSpeedValueListener(this));
		uvIndexText.setOnPreferenceChangeListener(new UvIndexValueListener(this));
		editTextPref.setOnPreferenceChangeListener(new TemperatureValueListener(this));
		minutePref.setOnPreferenceChangeListener(new AlarmMinuteListener(this));
		playSoundCheckbox.setOnPreferenceChangeListener(new PlaySoundToggleListener(this));
		repeatCheckbox.setOnPreferenceChangeListener(new RepeatToggleListener(this));
		windDirItem.setOnPreferenceChangeListener(new WindDirectionListener(this));
		// The high/low lists are bound last, each with the same key used above to fill its
		// summary.
		bindHighLowListener(highLowKey, "high_low_key");
		bindHighLowListener(windSpeedHighLow, "winspeed_high_low_key");
		bindHighLowListener(humidityHighLow, "humidity_high_low_key");
		bindHighLowListener(rainpopHighLow, "rainpop_high_low_key");
		bindHighLowListener(snowHighLow, "snow_high_low_key");
		bindHighLowListener(uvIndexHighLow, "uvindex_high_low_key");
		bindHighLowListener(pressureHighLow, "pressure_high_low_key");
	}
}
