package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.ForecastWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

/**
 * Receives the async 10-day forecast result. Every callback hides the progress bar that
 * fetchForecast showed.
 */
class ForecastWeatherListener implements ForecastWeatherEventListener {

	final ForecastFragment activity;


	ForecastWeatherListener(ForecastFragment activity) {
		this.activity = activity;
		
	}
	

	@Override
	public void onConnectionError(Throwable arg0) {
		
		activity.hideProgress();
		// ECODE12 marks a connection failure and ECODE11 a service error on the forecast request.
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE12" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException arg0) {
		
		activity.hideProgress();
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE11" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(WeatherForecast arg0) {
		
		activity.hideProgress();
		// showForecast also stores the result in the static cache.
		activity.showForecast(arg0);
		
		
	}

	
	
}
