/*
 * Takes the result of a location-based city search started by HourForecastFragment and requests
 * the hourly forecast for the first city found.
 */
package com.lordetia.weatherapp.fragment;

import com.survivingwithandroid.weather.lib.WeatherClient.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class HourForecastCityListener  implements CityEventListener {

	final HourForecastFragment fragment;
	
	
	HourForecastCityListener(HourForecastFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCityListRetrieved(List<City> cities) {
		// Nothing is fetched once the fragment has left its activity.
		if (fragment.getActivity()==null) return;
		
		
		// An empty result, like either error callback below, ends silently: no forecast request,
		// toast or progress change follows.
		if (cities.size()!=0) {
			
			String cityId = cities.get(0).getId();
			fragment.fetchHourlyForecast(cityId);
		}
		
	}

	@Override
	public void onConnectionError(Throwable t) {
				
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		
		
	}

}
