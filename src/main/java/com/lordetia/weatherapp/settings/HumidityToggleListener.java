/*
 * Handles the humidity alarm toggle. Unchecking it cancels the alarm first, then the flag is saved
 * under humidity_checkbox and all alarm values are saved again.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class HumidityToggleListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    HumidityToggleListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        if (!(Boolean) obj) {
            activity.cancelAlarm();
        }
        // The save runs for both true and false.
        activity.saveAlarmFlag((Boolean) obj, "humidity_checkbox");
        WeatherAlarmPreferenceActivity.saveAllAlarmValues(activity.getApplicationContext());
        return true;
    }
}
