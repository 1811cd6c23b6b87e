/*
 * Shows a new humidity value on the shared humidityText summary and then saves the humidity alarm.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class HumidityValueListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    HumidityValueListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        WeatherAlarmPreferenceActivity.humidityText.setSummary(obj.toString());
        // Only the application context is passed, not obj.
        WeatherAlarmPreferenceActivity.saveHumidityAlarm(activity.getApplicationContext());
        return true;
    }
}
