/*
 * Handles the result of a location-based city search started by ForecastFragment. The first city
 * found has its id saved and a 10-day forecast requested for it. An empty result, a connection
 * error or a weather error each shows a long toast with its own error tag.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class ForecastCityListener implements CityEventListener {

	final ForecastFragment fragment;
	
	
	ForecastCityListener(ForecastFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCityListRetrieved(List<City> cities) {
		// Nothing is done once the fragment has left its activity, as in the other callbacks.
		if (fragment.getActivity()==null) return;
		
		if (cities.size()>0) {
			
			// Only the first city is used. Its id is saved before the fetch, so a later
			// loadSavedCity in the fragment reads it from preferences and does not search by
			// location again.
			String cityId = cities.get(0).getId();
			fragment.saveCityId(cityId);
			
			fragment.fetchForecast(cityId);
		}
		else {
			// The fragment's error text, the tag and the no-city text are joined with no
			// separator, and no forecast is requested.
			Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE13" + this.fragment.getString(R.string.no_city_found), Toast.LENGTH_LONG).show();
			
		}
	}

	@Override
	public void onConnectionError(Throwable t) {
		if (fragment.getActivity()==null) return;
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE15" + t.getLocalizedMessage(), Toast.LENGTH_LONG).show();
	
	}

	@Override
	public void onWeatherError(WeatherLibException wle) {
		if (fragment.getActivity()==null) return;
		Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.error) + "ECODE14" + wle.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		
	}

}
