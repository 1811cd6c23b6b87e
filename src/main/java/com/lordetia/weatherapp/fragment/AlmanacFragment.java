/*
 * Shows today's and yesterday's high and low temperatures, average and record values, dewpoints,
 * rain, snow and a history title for one city. The temperatures, rain, snow and dewpoints come
 * from the static weather fields of CurrentWeatherFragment. The averages, records and record years
 * come from the static AlmanacData fields. onStart and onLoaded call fetchAlmanac with the saved
 * "cityid", which queues a Volley request; when its JSON answer arrives, AlmanacJsonListener fills
 * AlmanacData and calls updateWeatherDetails to redraw today's rows. Each temperature row is
 * written first in the weather's own unit, then written again in the preferred unit when the
 * "temp_metric_unit" preference names C or F.
 */
package com.lordetia.weatherapp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.callbacks.LoadCallback;
import com.lordetia.weatherapp.screen.AlmanacData;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.HistoricalHourWeather;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.util.WeatherUtility;

/**
 * onLoaded and onError are the LoadCallback entry points; the view fields are bound in
 * onCreateView, so every setter below needs a created view.
 */
public class AlmanacFragment extends Fragment implements LoadCallback {
	private TextView highCurrentView, highAverageView;
	private TextView lowCurrentView, lowAverageView;
	private TextView yesterdayHighCurrentView,yesterdayHighAverageView,yesterdayHighRecordView;
	private TextView yesterdayLowCurrentView,yesterdayLowAverageView,yesterdayLowRecordView;
	private TextView lowDewView,highDewView, historyTitleView;
	private TextView rainView,snowView,websiteLinkView;
	/**
	 * Set by updateWeatherDetails and read by the four temperature setters when they format;
	 * updateDewpoints uses its own local copy and leaves this field as it is.
	 */
	WeatherConfig weatherConfig;
	private ProgressBar progressBar;
	private SharedPreferences preferences;
	/**
	 * Holds the object that getInstance returns.
	 */
	public static AlmanacFragment instance=null;	
	public static CurrentWeather currentWeather = null;
	/**
	 * One queue for every almanac request of this fragment, made on the first fetch and stopped
	 * when the fragment is destroyed.
	 */
	private RequestQueue queue;

	
	
	/**
	 * With customUnit the min and max go through WeatherFormats.formatTemperature with the
	 * preferences; without it they are the raw value, a space and the unit. The average and record
	 * rows always use the Celsius AlmanacData fields, and each record row ends with the record
	 * year in parentheses.
	 */
	private void setYesterdayMetricTemps(
			HistoricalHourWeather currentCondition,
			CurrentWeather currentWeather, String unit,boolean customUnit) {

	String low;
	String high;
	if(customUnit)
	{
		low = WeatherFormats
				.formatTemperature(
						currentCondition.weather.temperature.getMinTemp(), unit,
						preferences, weatherConfig);
		high = WeatherFormats
					.formatTemperature(
							currentCondition.weather.temperature.getMaxTemp(), unit,
							preferences, weatherConfig);
	}
	else
	{
		low = currentCondition.weather.temperature.getMinTemp() + " "+ unit;	
		high = currentCondition.weather.temperature.getMaxTemp() + " "+ unit;	
	}
	yesterdayHighCurrentView.setText(high);
	yesterdayHighAverageView.setText(AlmanacData.highNormalC + " " +unit);
	yesterdayHighRecordView.setText(AlmanacData.highRecordC + " "+unit+" (" +
	AlmanacData.highRecordYear + ")");
	
	yesterdayLowCurrentView.setText(low);
	yesterdayLowAverageView.setText(AlmanacData.lowNormalC + " " +unit);
	yesterdayLowRecordView.setText(AlmanacData.lowRecordC + " "+unit+" (" +
	AlmanacData.lowRecordYear + ")");
		
}

	
/**
 * Same two-way formatting as the yesterday setters, but for today's rows, which show no record.
 */
private void setTodayMetricTemps(Weather currentCondition,
		CurrentWeather currentWeather,DayForecast dayForecast, String unit,boolean customUnit) {

String low;
String high;
if(customUnit)
{
	low = WeatherFormats
			.formatTemperature(
					currentCondition.temperature.getMinTemp(), unit,
					preferences, weatherConfig);
	high = WeatherFormats
				.formatTemperature(
						currentCondition.temperature.getMaxTemp(), unit,
						preferences, weatherConfig);
	
}
else
{
	low = currentCondition.temperature.getMinTemp() + " "+ unit;	
	high = currentCondition.temperature.getMaxTemp() + " "+ unit;	
}
	highCurrentView.setText(high);
	lowCurrentView.setText(low);
	highAverageView.setText(AlmanacData.highNormalC + " " +unit);
	lowAverageView.setText(AlmanacData.lowNormalC + " " +unit);
}

	
/**
 * Imperial twin of setYesterdayMetricTemps: the average and record rows read the Fahrenheit
 * AlmanacData fields.
 */
private void setYesterdayImperialTemps(
		HistoricalHourWeather currentCondition,
		CurrentWeather currentWeather, String unit,boolean customUnit) {
String low;
String high;
if(customUnit)
{
low = WeatherFormats
	.formatTemperature(
			currentCondition.weather.temperature.getMinTemp(), unit,
			preferences, weatherConfig);
high = WeatherFormats
		.formatTemperature(
				currentCondition.weather.temperature.getMaxTemp(), unit,
				preferences, weatherConfig);
}
else
{
	low = currentCondition.weather.temperature.getMinTemp() + " "+ unit;	
	high = currentCondition.weather.temperature.getMaxTemp() + " "+ unit;	
}
yesterdayHighCurrentView.setText(high);
yesterdayHighAverageView.setText(AlmanacData.highNormalF + " " +unit);
yesterdayHighRecordView.setText(AlmanacData.highRecordF + " "+unit+" (" +
AlmanacData.highRecordYear + ")");
	
yesterdayLowCurrentView.setText(low);
yesterdayLowAverageView.setText(AlmanacData.lowNormalF + " " +unit);
yesterdayLowRecordView.setText(AlmanacData.lowRecordF + " "+unit+" (" +
AlmanacData.lowRecordYear + ")");
	
}


/**
 * Imperial twin of setTodayMetricTemps, reading the Fahrenheit averages.
 */
private void setTodayImperialTemps(Weather currentCondition,
		CurrentWeather currentWeather,DayForecast dayForecast, String unit,boolean customUnit) {
String low;
String high;
if(customUnit)
{
	low = WeatherFormats
			.formatTemperature(
					currentCondition.temperature.getMinTemp(), unit,
					preferences, weatherConfig);
	high = WeatherFormats
				.formatTemperature(
						currentCondition.temperature.getMaxTemp(), unit,
						preferences, weatherConfig);
	
}
else
{
	low = currentCondition.temperature.getMinTemp() + " "+ unit;	
	high = currentCondition.temperature.getMaxTemp() + " "+ unit;	
}

highCurrentView.setText(high);
highAverageView.setText(AlmanacData.highNormalF + " " +unit);
lowCurrentView.setText(low);
lowAverageView.setText(AlmanacData.lowNormalF + " " +unit);
	
}
/**
 * Creates the fragment on the first call and returns that same object on later calls.
 */
public static AlmanacFragment getInstance()
{
	if(instance==null)
		instance=new AlmanacFragment();
	
	return instance;
}
	
/**
 * Called only from onError; redraws yesterday's rows and the dewpoints from
 * CurrentWeatherFragment.hourlyHistory.
 */
private void updateDewpoints() {
	WeatherConfig weatherConfig = WeatherClientManager
			.getInstance().getWeatherConfig(getActivity());
	CurrentWeather currentWeather = CurrentWeatherFragment.currentWeather;
	HistoricalHourWeather currentCondition = CurrentWeatherFragment.hourlyHistory;
	

	// "xxx" marks that no unit preference is saved; it contains neither C nor F, so it selects no
	// second pass.
	String unit = preferences.getString("temp_metric_unit",
			"xxx");
	// First pass: raw values in the unit system of the weather config.
	if (WeatherUtility.isMetric(weatherConfig.unitSystem)) {
		setYesterdayMetricTemps(currentCondition,
				currentWeather, currentWeather.getUnit().tempUnit,false);
		}
	else
	{
		setYesterdayImperialTemps(currentCondition,
				currentWeather, currentWeather.getUnit().tempUnit,false);
	}

	// Second pass overwrites the first when the preference names a unit. The check ignores case,
	// so a preference of "°f" selects the imperial setter.
	if (unit.toUpperCase().contains("C")) {
		setYesterdayMetricTemps(currentCondition,
				currentWeather, unit,true);
	} else if (unit.toUpperCase().contains("F")) {
		setYesterdayImperialTemps(currentCondition,
				currentWeather,unit,true);

	}
	
	// The dewpoint strings are parsed as floats so they can be formatted; a string that is not a
	// number throws NumberFormatException, which reaches the catch in onError.
	if (!unit.contains("xxx")) {
		String low;
		String high;
		Float lowDP=Float.parseFloat(currentCondition.weather.dewpoint.getMinDewpoint());
		Float highDP=Float.parseFloat(currentCondition.weather.dewpoint.getMaxDewpoint());
		
		low = WeatherFormats.formatTemperature(lowDP,
						unit, preferences, weatherConfig);
		high = WeatherFormats.formatTemperature(highDP,
				unit, preferences, weatherConfig);
		
		highDewView.setText(high);
		lowDewView.setText(low);
		
	}	
	else
	{
		// Without a preference, the raw dewpoint strings get the weather's own temperature unit.
		highDewView.setText(currentCondition.weather.dewpoint.getMaxDewpoint()+" "+currentWeather.getUnit().tempUnit);	
		lowDewView.setText(currentCondition.weather.dewpoint.getMinDewpoint()+" "+currentWeather.getUnit().tempUnit);	
	}		
	
}
	
	
	
/**
 * Runs after AlmanacJsonListener has stored the new averages, so today's rows pair the current
 * forecast with fresh almanac numbers.
 */
final void updateWeatherDetails() {
		weatherConfig = WeatherClientManager
				.getInstance().getWeatherConfig(getActivity());

		CurrentWeather currentWeather = CurrentWeatherFragment.currentWeather;
		// Until a current weather is loaded, nothing is drawn.
		if (currentWeather != null) {

			Weather currentCondition = currentWeather.weather;
			// The first forecast entry is taken as today; rain reads only the first rain entry.
			DayForecast dayForecast = currentWeather.fweather.getForecast().get(0);

			String unit = preferences.getString("temp_metric_unit",
					"xxx");
			// Metric configs show rain and snow in millimetres; any other unit system shows them
			// in inches.
			if (WeatherUtility.isMetric(weatherConfig.unitSystem)) {
				rainView.setText(dayForecast.weather.rain[0].getAmmount()+ " mm");
				snowView.setText(dayForecast.weather.snow.getAmmount()+ " mm");
				
				
				setTodayMetricTemps(currentCondition,
						currentWeather,dayForecast, currentWeather.getUnit().tempUnit,false);
				}
			else
			{
				setTodayImperialTemps(currentCondition,
						currentWeather,dayForecast, currentWeather.getUnit().tempUnit,false);
				rainView.setText(dayForecast.weather.rain[0].getAmmount()+ " in");
				snowView.setText(dayForecast.weather.snow.getAmmount()+ " in");
			}
			
			// Same override rule as in updateDewpoints.
			if (unit.toUpperCase().contains("C")) {
				setTodayMetricTemps(currentCondition,
						currentWeather,dayForecast, unit,true);
			} else if (unit.toUpperCase().contains("F")) {
				setTodayImperialTemps(currentCondition,
						currentWeather,dayForecast,unit,true);
	
			}
			

			// For example, day 5 of March gives the history title string, then "5 March" and the
			// year.
			historyTitleView.setText(getString(R.string.historytitle)+" "+dayForecast.mday+" "+
					dayForecast.monthname+" "+dayForecast.year);
	

		}
	}

final void hideProgress() {
	progressBar.setVisibility(View.INVISIBLE);
}

/**
 * Skipped when the fragment is not attached, since fetchAlmanac needs the activity to make its
 * queue.
 */
@Override
public void onLoaded() {
	if (getActivity() != null) {
		fetchAlmanac(preferences.getString("cityid",null));
	}

}

/**
 * Any exception while redrawing, such as a history that is not yet loaded, is caught and ignored.
 */
@Override
public void onError() {
    try {
		updateDewpoints();
	} catch (Exception e) {
	}
	
}


public void reloadAlmanac() {
	fetchAlmanac(preferences.getString("cityid",null));

}
	

	/**
	 * The lifecycle runs this before onStart, so preferences is set when onStart calls
	 * reloadAlmanac.
	 */
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
    }
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {

	 View v = inflater.inflate(R.layout.almanac_fragment, container,
			false);
	 highCurrentView = (TextView) v.findViewById(R.id.hcurrent);
	 
	 highAverageView = (TextView) v.findViewById(R.id.haverage);
	 lowCurrentView = (TextView) v.findViewById(R.id.lcurrent);
	 lowAverageView = (TextView) v.findViewById(R.id.laverage);
	 yesterdayHighCurrentView = (TextView) v.findViewById(R.id.yesterday_hcurrent);
	 yesterdayHighAverageView = (TextView) v.findViewById(R.id.yesterday_haverage);
	 yesterdayHighRecordView = (TextView) v.findViewById(R.id.yesterday_hrecord);
	 yesterdayLowCurrentView = (TextView) v.findViewById(R.id.yesterday_lcurrent);
	 yesterdayLowAverageView = (TextView) v.findViewById(R.id.yesterday_laverage);
	 yesterdayLowRecordView = (TextView) v.findViewById(R.id.yesterday_lrecord);
	 progressBar = (ProgressBar) v.findViewById(R.id.almanacprogressBar);
	 rainView = (TextView) v.findViewById(R.id.rainamount);
	 snowView = (TextView) v.findViewById(R.id.snowamount);
	 historyTitleView = (TextView) v.findViewById(R.id.historytitle);
	 lowDewView = (TextView) v.findViewById(R.id.lowdew);
	 highDewView = (TextView) v.findViewById(R.id.highdew);
	 websiteLinkView = (TextView) v.findViewById(R.id.lordetia);
	 websiteLinkView.setText(Html.fromHtml(getString(R.string.meteosimnet)+"<br><br> <b>http://weather-site.example</b><br>"));
	 // Opens the site link through an ACTION_VIEW intent, which lets the system pick a handler for
	 // the address.
	 websiteLinkView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weather-site.example"));
					startActivity(i);
			}
		});
	 
	
	 return v;
	 }

	 
	 /**
	  * Stopping and clearing the queue means a later fetch builds a new one.
	  */
	 @Override
	 public void onDestroy() {
	 super.onDestroy();
	 if(queue!=null) {
		 queue.stop();
		 queue = null;
	 }
	 }
	 

	 /**
	  * Fetches again each time the fragment starts, so returning to it refreshes the almanac.
	  */
	 @Override
	    public void onStart() {
	        super.onStart();
	        reloadAlmanac();
	    }
    
	 /**
	  * A null city id sends nothing.
	  */
	 private void fetchAlmanac(String cityId) {
			if(cityId!=null)
	        {
			// Only spaces are encoded, as %20; other characters go into the path unchanged.
			String url = "http://api.wunderground.com/api/YOUR_API_KEY/almanac/" + cityId.replace(" ", "%20") + ".json";
		    if(queue==null)
		    	queue = Volley.newRequestQueue(getActivity());
		    // The listeners keep this fragment so they can hide the progress bar, show errors and
		    // redraw.
		    JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url,null, new AlmanacJsonListener(this), new AlmanacErrorListener(this));
		    // 30 s timeout, two retries
		    request.setRetryPolicy(new DefaultRetryPolicy(30000,  2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		    queue.add(request);
			}
	}

}
