/*
 * Stores the chosen wind speed unit under wind_speed_metric_unit and shows the matching display
 * name as the summary.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.lordetia.weatherapp.R;

class WindSpeedUnitChangeListener implements OnPreferenceChangeListener {
    final WeatherPreferenceActivity activity;

    WindSpeedUnitChangeListener(WeatherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Editor edit = activity.preferences.edit();
        edit.putString("wind_speed_metric_unit", obj.toString());
        edit.commit();
        // The value's position among the list's entry values picks the name at the same position
        // in wind_speed_metric_name. For example, the second value shows the second name.
        preference.setSummary(activity.getResources().getStringArray(R.array.wind_speed_metric_name)[((ListPreference) preference).findIndexOfValue(obj.toString())]);
        return true;
    }
}
