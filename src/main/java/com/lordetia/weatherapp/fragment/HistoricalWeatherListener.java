/*
 * Carries a CurrentWeather along with a historical weather request for CurrentWeatherFragment.
 * When the history arrives, both are handed together to showHistoricalWeather. Connection and
 * weather errors become long toasts with their own tags.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.HistoricalWeatherEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;

class HistoricalWeatherListener implements HistoricalWeatherEventListener {

	final CurrentWeatherFragment fragment;
	/**
	 * Captured at construction and never reassigned, this is the weather passed back with the
	 * history.
	 */
	private final CurrentWeather weather;
	
	HistoricalWeatherListener(CurrentWeatherFragment fragment, CurrentWeather weather) {
		this.fragment = fragment;
		this.weather = weather;
	}
	
	
	@Override
	public void onConnectionError(Throwable t) {
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE8" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE7" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherRetrieved(HistoricalWeather history) {
		
		// Any exception thrown while showing the history is caught and dropped. The view stays as
		// it was, and no message is shown.
		try {
			fragment.showHistoricalWeather(history, weather);
			
		} catch (Exception e) {
		}
		
		
	}

}
