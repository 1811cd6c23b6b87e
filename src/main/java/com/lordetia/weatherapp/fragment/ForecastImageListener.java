package com.lordetia.weatherapp.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherImageListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

/**
 * Puts a fetched icon into CurrentWeatherFragment's weatherIcon view. Errors only show a toast,
 * ECODE10 for connection and ECODE9 for service.
 */
class ForecastImageListener implements WeatherImageListener {
	
	final CurrentWeatherFragment activity;
	
	ForecastImageListener(CurrentWeatherFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConnectionError(Throwable arg0) {
		
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE10" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onImageReady(Bitmap arg0) {
		
		// weatherIcon must already be bound, so this needs the fragment's view to exist.
		this.activity.weatherIcon.setImageBitmap(arg0);
		
		
	}

	@Override
	public void onWeatherError(WeatherLibException arg0) {
		
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE9" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

}
