/*
 * Receives a weather icon for CurrentWeatherFragment. A ready bitmap is put straight into the
 * fragment's weatherIcon view. Connection and weather errors each become a long toast with their
 * own error tag.
 */
package com.lordetia.weatherapp.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.WeatherImageListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;

class ForecastImageListener implements WeatherImageListener {
	
	final CurrentWeatherFragment fragment;
	
	ForecastImageListener(CurrentWeatherFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onConnectionError(Throwable t) {
		
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE10" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onImageReady(Bitmap image) {
		
		// No copy of the bitmap is kept here; the image lives only in the fragment's icon view.
		this.fragment.weatherIcon.setImageBitmap(image);
		
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE9" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

}
