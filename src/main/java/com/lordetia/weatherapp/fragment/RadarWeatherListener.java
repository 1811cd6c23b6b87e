package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

/**
 * Radar loading step: the weather for the city is stored, then the image load starts. Progress
 * stays visible until RadarImageListener finishes.
 */
class RadarWeatherListener implements WeatherEventListener{

	final RadarActivity activity;
	
	RadarWeatherListener(RadarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError(Throwable arg0) {
		
		// On error the chain stops here. ECODE19 marks a connection failure and ECODE18 a service
		// error.
		this.activity.hideProgress();
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + "ECODE19" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException arg0) {
				
		this.activity.hideProgress();
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + "ECODE18" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(CurrentWeather arg0) {
		
		// Stored before loadRadarImage is called.
		activity.currentWeather = arg0;
		activity.loadRadarImage();
		
	}

	
}
