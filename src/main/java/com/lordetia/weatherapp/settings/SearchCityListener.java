/*
 * Shows the cities found by a name search and hides the progress bar. On a connection or weather
 * error it only hides the bar, so the previous list stays.
 */
package com.lordetia.weatherapp.settings;
import android.view.View;

import com.survivingwithandroid.weather.lib.WeatherClient.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class SearchCityListener implements CityEventListener {
    final SearchLocationActivity activity;

    SearchCityListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCityListRetrieved(List<City> list) {
        activity.progressBar.setVisibility(View.GONE);
        activity.cityAdapter.setCities(list);
        // Makes the list view redraw with the new cities.
        activity.cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionError(Throwable th) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onWeatherError(WeatherLibException weatherLibException) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
