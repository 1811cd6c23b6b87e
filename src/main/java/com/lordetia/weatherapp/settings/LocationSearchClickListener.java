/*
 * Starts a search for cities near the device using the weather client's default location criteria,
 * and shows the progress bar while the search runs.
 */
package com.lordetia.weatherapp.settings;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lordetia.weatherapp.R;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;

class LocationSearchClickListener implements OnClickListener {
    final SearchLocationActivity activity;

    LocationSearchClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // LocationCityListener hides the bar again on every outcome, and so
        // does the catch below when no location provider is enabled.
        activity.progressBar.setVisibility(View.VISIBLE);
        try {
            // The result goes to a new LocationCityListener, which reaches the activity through
            // this listener.
            activity.weatherClient.searchCityByLocation(WeatherClient.createDefaultCriteria(), new LocationCityListener(this));
        } catch (LocationProviderNotFoundException e) {
            // The search never started, so nothing else would hide the bar.
            activity.progressBar.setVisibility(View.GONE);
            // The toast shows the error text followed directly by the exception message.
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.error) + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
