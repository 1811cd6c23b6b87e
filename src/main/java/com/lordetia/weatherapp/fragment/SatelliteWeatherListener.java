package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Satellite loading step: the weather is stored, then the image load starts. Its error toasts
 * carry no code.
 */
class SatelliteWeatherListener implements WeatherEventListener {

	
	final SatelliteActivity activity;
	
	SatelliteWeatherListener(SatelliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError(Throwable arg0) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException arg0) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeatherRetrieved(CurrentWeather arg0) {
		
		// Stored before loadSatelliteImage is called.
		activity.currentWeather = arg0;
		activity.loadSatelliteImage();
				
		
	}

	
}
