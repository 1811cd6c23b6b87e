package com.lordetia.weatherapp.fragment;

import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordetia.weatherapp.MainActivity;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.adapter.HourForecastAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient.HourForecastWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;

/**
 * Receives the async hourly forecast result.
 */
class HourForecastWeatherListener implements HourForecastWeatherEventListener {

	final HourForecastFragment activity;

	HourForecastWeatherListener(HourForecastFragment activity) {
		
		this.activity = activity;
	}
	
	
	@Override
	public void onConnectionError(Throwable arg0) {
		
		// ECODE17 marks a connection failure and ECODE16 a service error on the hourly request.
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE17" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException arg0) {
		
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE16" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(WeatherHourForecast arg0) {
		
		// Cached first, so onStart will not fetch again. The host activity must be a MainActivity,
		// or the cast below throws.
		HourForecastFragment.forecast = arg0;
		((MainActivity)activity.getActivity()).refreshCurrentWeather();
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		// The adapter is kept on the fragment and is given the date view as well.
		activity.adapter = new HourForecastAdapter(arg0, activity.getActivity(), "all", activity.dateView);
		activity.hourlyList.setAdapter(activity.adapter);
		
	}

	
}
