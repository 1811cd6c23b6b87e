/*
 * Completes an hourly forecast request started by HourForecastFragment.fetchHourlyForecast. Both
 * error callbacks hide the progress bar that the fetch showed and show a long toast with their own
 * tag. Success caches the forecast in the fragment's static field, asks MainActivity to refresh
 * the current weather, hides the bar and sets a new adapter on the fragment's list.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordetia.weatherapp.MainActivity;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.adapter.HourForecastAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient.HourForecastWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;

class HourForecastWeatherListener implements HourForecastWeatherEventListener {

	final HourForecastFragment fragment;

	HourForecastWeatherListener(HourForecastFragment fragment) {
		
		this.fragment = fragment;
	}
	
	
	@Override
	public void onConnectionError(Throwable t) {
		
		fragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE17" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		
		fragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE16" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(WeatherHourForecast forecast) {
		
		// Cached first, so a later onStart shows this forecast without a new request.
		HourForecastFragment.forecast = forecast;
		((MainActivity)fragment.getActivity()).refreshCurrentWeather();
		// This runs after the MainActivity cast. If the host activity is not a MainActivity, that
		// cast throws, and the bar and list are left unchanged.
		fragment.progressBar.setVisibility(ProgressBar.INVISIBLE);
		// The adapter is both stored on the fragment and set on the list, matching what onStart
		// builds from the cache.
		fragment.adapter = new HourForecastAdapter(forecast, fragment.getActivity(), "all", fragment.dateView);
		fragment.hourlyList.setAdapter(fragment.adapter);
		
	}

	
}
