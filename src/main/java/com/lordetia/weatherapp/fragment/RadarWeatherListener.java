/*
 * Handles the current weather for RadarActivity. The result is stored on the activity and then
 * triggers loadRadarImage. Connection and weather errors hide the progress bar and show a long
 * toast with their own tag.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

class RadarWeatherListener implements WeatherEventListener{

	final RadarActivity activity;
	
	RadarWeatherListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError(Throwable t) {
		
		this.activity.hideProgress();
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + "ECODE19" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
				
		this.activity.hideProgress();
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + "ECODE18" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(CurrentWeather weather) {
		
		// Set first, so currentWeather already holds this result when loadRadarImage runs.
		activity.currentWeather = weather;
		activity.loadRadarImage();
		
	}

	
}
