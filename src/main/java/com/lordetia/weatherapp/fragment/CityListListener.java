/*
 * Handles the result of a city search by location that CurrentWeatherFragment starts. If the
 * fragment is still attached, the first city's id is saved and that city's weather is loaded. An
 * empty list shows a long toast instead.
 */
package com.lordetia.weatherapp.fragment;

import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class CityListListener implements WeatherClient.CityEventListener {
    private final CurrentWeatherFragment currentWeatherFragment;

    CityListListener(CurrentWeatherFragment currentWeatherFragment) {
        this.currentWeatherFragment = currentWeatherFragment;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Nothing is done once the fragment has left its activity.
        if (currentWeatherFragment.getActivity() == null) return;
        // An empty list ends the search with the "cannot get" message. Nothing is saved, so the
        // next load again finds no cityid.
        if (cities.size() == 0) {
            Toast.makeText(currentWeatherFragment.getActivity(), currentWeatherFragment.getString(R.string.sorrycannotget), Toast.LENGTH_LONG).show();
            return;
        }
        // Only the first match is used. Its id is stored under "cityid" before loading, so later
        // refreshes and loadHistory use the same city.
        City city = cities.get(0);
        String id = city.getId();
        currentWeatherFragment.saveCityId(id);
        currentWeatherFragment.loadWeather(id);
    }
    @Override
    public void onWeatherError(WeatherLibException e) {

    }
    @Override
    public void onConnectionError(Throwable e) {

    }
}
