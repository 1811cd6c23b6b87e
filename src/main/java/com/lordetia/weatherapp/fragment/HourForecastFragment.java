/*
 * Loads and lists the hourly forecast. refresh picks a search value in this order: the city id
 * saved under "cityid"; else the city of CurrentWeatherFragment's current weather; else the city
 * of the first day in ForecastFragment's cached forecast; else a GPS city search whose listener
 * calls fetchHourlyForecast. HourForecastWeatherListener caches the result in the static forecast
 * field and fills the list. onCreateView sets the client, list, progress bar and date view that
 * these steps use.
 */
package com.lordetia.weatherapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.adapter.HourForecastAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.Calendar;

/**
 * Shows the hourly forecast. The result is cached in the static forecast, and onStart fetches
 * only while that is null.
 */
public class HourForecastFragment extends Fragment {

	
	ListView hourlyList;
	/**
	 * Replaced with a new adapter on every result; HourForecastWeatherListener writes it directly.
	 */
	HourForecastAdapter adapter;
	
	private WeatherClient client;
	TextView dateView;
	
	/**
	 * Shared by all instances and written by HourForecastWeatherListener. It is read by onStart.
	 */
	public static WeatherHourForecast forecast = null;
	
	public static HourForecastFragment instance = null;
	ProgressBar progressBar;
	
	
	/**
	 * Creates the fragment the first time and keeps it in the static field, so later calls return
	 * the same object.
	 */
	public static HourForecastFragment getInstance() {
		if (instance==null) {
			instance = new HourForecastFragment();
		}
		return instance;
	}
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		
	}


	/**
	 * When a cached hourly forecast exists, nothing is fetched here: the new view gets the cached
	 * list.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		if (forecast==null) {
		    this.refresh();		
			}
		else {
			// The "all" argument and dateView are passed exactly as the listener passes them, so a
			// cached forecast and a fresh one are shown the same way.
			adapter = new HourForecastAdapter(forecast, getActivity(), "all", dateView);
			hourlyList.setAdapter(adapter);
		}
		
	}
	
	
	
	
	private void loadHourlyForecast(String city) {
		
		try {
			 
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
			String searchValue = prefs.getString("cityid", null);
			
			if (searchValue==null) {
				// If the chosen source's data is null or the cached forecast list is empty, this
				// throws. The catch below then ends the call without fetching or searching by
				// location.
				if (CurrentWeatherFragment.instance!=null) {
					searchValue = CurrentWeatherFragment.currentWeather.weather.location.getCity();
				}
				else if (ForecastFragment.forecastObj!=null) {
					// This takes the city name, not an id, from day 0 of the 10-day forecast.
					searchValue = ForecastFragment.forecastObj.getForecast().get(0).weather.location.getCity();
				}	
			}
			
			
			// A location search is tried only when the preference and both fragments give nothing.
			if (searchValue==null) {
				this.checkLocationProvider();
			}
			else {
				
				fetchHourlyForecast(searchValue);
				
			}
			
			
			
		}
		catch (Exception e) {
			// Failures here only print a stack trace. No toast is shown.
			e.printStackTrace();
		}
		
		
	}
	
	
	
	/**
	 * A null value makes this a no-op. The progress bar shown here is hidden by the listener on
	 * every outcome.
	 */
	final void fetchHourlyForecast(String searchValue) {
		
		
		if (searchValue!=null) {
			WeatherRequest req = new WeatherRequest(searchValue);
			// The bar is shown before the client call. If that call throws, the listener never
			// runs, and the bar stays visible.
			progressBar.setVisibility(ProgressBar.VISIBLE);
			client.getHourForecastWeather(req, new HourForecastWeatherListener(this));	
		} 
		
	}
	
	
	private void checkLocationProvider() {
		LocationManager locationManager = (LocationManager)this.getActivity().getSystemService(Context.LOCATION_SERVICE);
		
		// With GPS disabled, nothing is requested and no message is shown.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			searchCityByLocation();
		}
		
	}
	
	private void searchCityByLocation() {
		
		try {
			// If no location provider is found, the search is skipped with no message.
			client.searchCityByLocation(WeatherClient.createDefaultCriteria(), new HourForecastCityListener(this));
		} 
		catch (LocationProviderNotFoundException e) {
		
		}
	}
	
	public void refresh() {
				
		// Today's day of the month, for example 7 on the seventh, is passed as the string "7".
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DAY_OF_MONTH); 
		
	    this.loadHourlyForecast(String.valueOf(day));
	    
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View fview = inflater.inflate(R.layout.hourylforecast, container, false); 
		
		client = WeatherClientManager.getInstance().getWeatherClient(getActivity());
		hourlyList = (ListView)fview.findViewById(R.id.hourlyforecastlist);
		progressBar = (ProgressBar)fview.findViewById(R.id.progressBar1);
		progressBar.setVisibility(ProgressBar.INVISIBLE);		
		dateView = (TextView)fview.findViewById(R.id.hourlydate);
		return fview;
	}

}
