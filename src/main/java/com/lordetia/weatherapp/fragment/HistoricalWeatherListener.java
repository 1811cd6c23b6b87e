package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.HistoricalWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;

/**
 * Carries the current weather with it, so showHistoricalWeather gets both values.
 */
class HistoricalWeatherListener implements HistoricalWeatherEventListener {

	final CurrentWeatherFragment activity;
	private final CurrentWeather weather;
	
	HistoricalWeatherListener(CurrentWeatherFragment activity, CurrentWeather weather) {
		this.activity = activity;
		this.weather = weather;
	}
	
	
	@Override
	public void onConnectionError(Throwable arg0) {
		// ECODE8 marks a connection failure and ECODE7 a service error on the historical request.
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE8" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
		
	}

	@Override
	public void onWeatherError(WeatherLibException arg0) {
		Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.error) + "ECODE7" + arg0.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(HistoricalWeather arg0) {
		
		// Any exception from showHistoricalWeather is dropped, so the screen stays as it was and
		// no message appears.
		try {
			activity.showHistoricalWeather(arg0, weather);
			
		} catch (Exception e) {
		}
		
		
	}

}
