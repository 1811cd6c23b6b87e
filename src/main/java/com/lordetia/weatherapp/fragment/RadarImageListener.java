/*
 * Ends a radar image load for RadarActivity. Every callback first hides the activity's progress
 * bar. A ready bitmap is shown in weatherImage and also stored in RadarActivity's static
 * sharedImage. Connection and weather errors become long toasts with their own tags.
 */
package com.lordetia.weatherapp.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherImageListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

class RadarImageListener implements WeatherImageListener {

	final RadarActivity activity;
	
	RadarImageListener(RadarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConnectionError(Throwable t) {
				
		this.activity.hideProgress();
		// A failed load leaves sharedImage holding whatever it held before.
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + "ECODE20" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onImageReady(Bitmap image) {
				
		this.activity.hideProgress();
		this.activity.weatherImage.setImageBitmap(image);
		// Publishes the bitmap in a static field. It is set only after a successful load.
		RadarActivity.sharedImage = image;
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
				
		this.activity.hideProgress();
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) +  "ECODE21" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	
		
	}

}
