/*
 * Receives the result of a search by current location for the click listener's activity. Every
 * outcome first hides the progress bar. Found cities replace the adapter's list, while connection
 * and weather errors show a long toast.
 */
package com.lordetia.weatherapp.settings;

import android.view.View;
import android.widget.Toast;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherClient.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class LocationCityListener implements CityEventListener {
    /**
     * Gives access to the search activity, whose progress bar and adapter are updated.
     */
    final LocationSearchClickListener clickListener;

    LocationCityListener(LocationSearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCityListRetrieved(List<City> list) {
        clickListener.activity.progressBar.setVisibility(View.GONE);
        // The adapter's list is replaced with the new cities.
        clickListener.activity.cityAdapter.setCities(list);
        // Makes the list view redraw with the new cities.
        clickListener.activity.cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionError(Throwable th) {
        clickListener.activity.progressBar.setVisibility(View.GONE);
        // Message is the error string followed directly by the exception text.
        Toast.makeText(clickListener.activity.getApplicationContext(), clickListener.activity.getString(R.string.error) + th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeatherError(WeatherLibException weatherLibException) {
        clickListener.activity.progressBar.setVisibility(View.GONE);
        // Same message layout as connection errors, using the weather error's text.
        Toast.makeText(clickListener.activity.getApplicationContext(), clickListener.activity.getString(R.string.error) + weatherLibException.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
