/*
 * Completes a 10-day forecast request started by ForecastFragment.fetchForecast. Every callback
 * first hides the progress bar that fetchForecast showed. On success the forecast goes to
 * showForecast, which caches and displays it. Connection and weather errors become long toasts.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.ForecastWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

class ForecastWeatherListener implements ForecastWeatherEventListener {

	final ForecastFragment fragment;


	ForecastWeatherListener(ForecastFragment fragment) {
		this.fragment = fragment;
		
	}
	

	@Override
	public void onConnectionError(Throwable t) {
		
		fragment.hideProgress();
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE12" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		
		fragment.hideProgress();
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE11" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(WeatherForecast forecast) {
		
		// The bar is hidden before showForecast, so it goes away even when the fragment is
		// detached and showForecast skips the list.
		fragment.hideProgress();
		fragment.showForecast(forecast);
		
		
	}

	
	
}
