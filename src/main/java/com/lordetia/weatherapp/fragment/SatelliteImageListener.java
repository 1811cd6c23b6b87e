/*
 * Ends a satellite image load for SatelliteActivity. Every callback first hides the activity's
 * progress bar. A ready bitmap is shown in satelliteImage and also stored in SatelliteActivity's
 * static sharedImage. Errors become long toasts of the error text followed by the message.
 */
package com.lordetia.weatherapp.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherImageListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

class SatelliteImageListener implements WeatherImageListener {

	
	final SatelliteActivity activity;
	
	SatelliteImageListener(SatelliteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError(Throwable t) {
		
		this.activity.hideProgress();
		// A failed load leaves sharedImage holding whatever it held before.
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onImageReady(Bitmap image) {
		this.activity.hideProgress();
		this.activity.satelliteImage.setImageBitmap(image);
		// Publishes the bitmap in a static field, only after a successful load.
		SatelliteActivity.sharedImage = image;
	
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		
		this.activity.hideProgress();
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	
		
	}

}
