/*
 * Shows a 10-day forecast list for one city. On start it either redraws the forecast cached in a
 * static field or works out a city: first the id saved under "cityid" in the default shared
 * preferences, otherwise a GPS city search whose listener saves the id it finds and calls
 * fetchForecast. fetchForecast shows the progress bar and hands a ForecastWeatherListener to the
 * shared weather client. That listener hides the bar and calls showForecast, which caches the
 * result and sets a new list adapter. onCreateView sets the client, list and progress bar that
 * every fetch uses.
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

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.adapter.DayForecastAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

public class ForecastFragment extends Fragment {

	protected WeatherClient client;
	public static ForecastFragment instance = null;
	
	private ListView forecastList;
	private SharedPreferences preferences;
	private ProgressBar pbar;
	/**
	 * Last forecast received. onStart redraws it without a request, and HourForecastFragment reads
	 * a city name from it.
	 */
	public static WeatherForecast forecastObj = null;

	
	
	/**
	 * Creates the fragment the first time and keeps it in the static field, so later calls return
	 * the same object.
	 */
	public static ForecastFragment getInstance() {
		if (instance==null) {
			instance = new ForecastFragment();
		}
		
		return 	instance;	
	}
	

	
	void showForecast(WeatherForecast forecast) {
		
		// The result is cached even when the fragment is detached, so the next onStart shows it
		// without fetching.
		forecastObj = forecast;
			if (this.getActivity()!=null) {
				DayForecastAdapter adapter = new DayForecastAdapter(forecast, this.getActivity());
				forecastList.setAdapter(adapter);
			}
	}
	
	/**
	 * Shows the progress bar before the async request starts. ForecastWeatherListener hides it in
	 * each of its callbacks, and the catch below when the call itself fails.
	 */
	void fetchForecast(String cityId) {
		
		try {
			
			WeatherRequest req = new WeatherRequest(cityId);
			showProgress();
			client.getForecast10DayWeather(req, new ForecastWeatherListener(this));
		}
		catch (Exception e) {
			e.printStackTrace();
			// If building the request or calling the client throws, the listener never runs, so
			// the bar is hidden here instead.
			hideProgress();
			
		}
		
	}

	final void hideProgress() {
		this.pbar.setVisibility(ProgressBar.INVISIBLE);
	}
	
	private void showProgress() {
		this.pbar.setVisibility(ProgressBar.VISIBLE);
	}
	
	final void saveCityId(String cityId) {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		ed.putString("cityid", cityId);
		// commit writes synchronously, so the id is stored before fetchForecast is called by the
		// city listener.
		ed.commit();
		
	}
	
	
	private void searchCityByLocation() {
		
		try {
			// If no location provider is found, no search runs and no forecast is loaded or
			// reported.
			client.searchCityByLocation(WeatherClient.createDefaultCriteria(), new ForecastCityListener(this));
		} catch (LocationProviderNotFoundException e) {
		
		}
	}
	
	/**
	 * Unlike onStart, this ignores the cached forecast and always goes through the saved city or a
	 * location search.
	 */
	public void refresh() {
		
		   loadSavedCity();
	}
	
	
	private void loadSavedCity() {
		if (this.getActivity()!=null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
			String cityId = preferences.getString("cityid", null);
			
			// With no saved id and GPS disabled, nothing is requested and the list keeps what it
			// showed.
			if (cityId==null) {
				LocationManager locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
				if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					
					searchCityByLocation();
				}
				
			}
			else {
					fetchForecast(cityId);
				}
				
			}
			
	}

	

	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		
	
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View fview = inflater.inflate(R.layout.forecast_fragment, container, false); 
		
		client = WeatherClientManager.getInstance().getWeatherClient(getActivity());
		forecastList = (ListView)fview.findViewById(R.id.forecastDays);
		forecastList.setOnItemClickListener(new ForecastDayClickListener(this));
		pbar = (ProgressBar)fview.findViewById(R.id.fprogressBar);
		this.pbar.setVisibility(ProgressBar.INVISIBLE);

		
		return fview;
	}


	@Override
	public void onStart() {
		super.onStart();
		
		// A forecast cached by an earlier view is reused. The city is resolved and fetched only
		// when no forecast is cached.
		if (forecastObj!=null) {
			this.showForecast(forecastObj);
		}
		else {
			  loadSavedCity();
	
		}
	
	} 


	
}
