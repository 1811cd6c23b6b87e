/*
 * Handles the city search result for SatelliteActivity. The first city's id is passed to
 * loadWeather. An empty result shows a toast and still calls loadWeather, with null. Connection
 * and weather errors become long toasts of the error text and message, without an error tag.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class SatelliteCityListener implements CityEventListener {
	
	final SatelliteActivity activity;
	
	SatelliteCityListener(SatelliteActivity activity) {
		this.activity = activity;
	}
	
	
	
	@Override
	public void onCityListRetrieved(List<City> cities) {
		
		
		// Starts as null, so an empty list reaches loadWeather as null; how that is handled is
		// decided in SatelliteActivity.
		String cityCode = null;
		if (cities.size()==0) {
			Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.sorrycannotget), Toast.LENGTH_LONG).show();
		}
		else {
			City rawCity = cities.get(0);
			cityCode = rawCity.getId();
		}
		activity.loadWeather(cityCode);
		
		
	}

	@Override
	public void onConnectionError(Throwable t) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.error) + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

}
