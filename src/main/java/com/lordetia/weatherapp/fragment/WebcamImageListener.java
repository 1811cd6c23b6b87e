/*
 * Ends a webcam image load for WebcamActivity. Every callback first hides the activity's progress
 * bar. A ready bitmap goes into webcamImage. Connection and weather errors show a short toast of
 * the error text followed by the message.
 */
package com.lordetia.weatherapp.fragment;

import android.graphics.Bitmap;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherImageListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

class WebcamImageListener  implements WeatherImageListener {

	final WebcamActivity activity;
	
	WebcamImageListener(WebcamActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionError(Throwable t) {
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onImageReady(Bitmap image) {
		// Unlike the radar and satellite image listeners, this keeps no static copy; the image
		// lives only in the view.
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		activity.webcamImage.setImageBitmap(image);
		
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		activity.progressBar.setVisibility(ProgressBar.INVISIBLE);
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + wle.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		
	}

}
