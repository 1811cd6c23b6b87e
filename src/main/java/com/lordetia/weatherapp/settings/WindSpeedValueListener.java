/*
 * Shows a new wind speed value on the shared windSpeedText summary and then saves the wind speed
 * alarm.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class WindSpeedValueListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    WindSpeedValueListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        WeatherAlarmPreferenceActivity.windSpeedText.setSummary(obj.toString());
        // Only the application context is passed, not obj.
        WeatherAlarmPreferenceActivity.saveWindSpeedAlarm(activity.getApplicationContext());
        return true;
    }
}
