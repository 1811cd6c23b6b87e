/*
 * Stores the tapped city, clears cached formatting data and returns to the parent screen.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.model.City;

class CityItemClickListener implements OnItemClickListener {
    final SearchLocationActivity activity;

    CityItemClickListener(SearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // The adapter item at the tapped position must be a City, or the cast fails.
        City city = (City) adapterView.getItemAtPosition(position);
        // The id, name and country are all written in one edit.
        edit.putString("cityid", city.getId());
        edit.putString("cityName", city.getName());
        edit.putString("country", city.getCountry());
        // commit writes synchronously, so the city is stored before the caches are cleared and the
        // screen navigates up.
        edit.commit();
        WeatherFormats.clearActivityCaches();
        NavUtils.navigateUpFromSameTask(activity);
    }
}
