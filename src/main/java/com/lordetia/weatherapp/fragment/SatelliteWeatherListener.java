/*
 * Handles the current weather for SatelliteActivity. The result is stored on the activity and then
 * triggers loadSatelliteImage. Connection and weather errors show long toasts but, unlike the
 * radar listener, do not hide the progress bar.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

class SatelliteWeatherListener implements WeatherEventListener {

	
	final SatelliteActivity activity;
	
	SatelliteWeatherListener(SatelliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError(Throwable t) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onWeatherRetrieved(CurrentWeather weather) {
		
		// Set first, so currentWeather already holds this result when loadSatelliteImage runs.
		activity.currentWeather = weather;
		activity.loadSatelliteImage();
				
		
	}

	
}
