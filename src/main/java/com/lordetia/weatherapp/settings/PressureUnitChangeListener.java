/*
 * Stores the chosen pressure unit under pressure_metric_unit and shows the matching display name
 * as the summary.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.lordetia.weatherapp.R;

class PressureUnitChangeListener implements OnPreferenceChangeListener {
    final WeatherPreferenceActivity activity;

    PressureUnitChangeListener(WeatherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Editor edit = activity.preferences.edit();
        edit.putString("pressure_metric_unit", obj.toString());
        edit.commit();
        // The value's position among the list's entry values picks the name at the same position
        // in pressure_metric_name. For example, the second value shows the second name.
        preference.setSummary(activity.getResources().getStringArray(R.array.pressure_metric_name)[((ListPreference) preference).findIndexOfValue(obj.toString())]);
        return true;
    }
}
