/*
 * Shows a new UV index value on the shared uvIndexText summary and then saves the UV index alarm.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class UvIndexValueListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    UvIndexValueListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        WeatherAlarmPreferenceActivity.uvIndexText.setSummary(obj.toString());
        // Only the application context is passed, not obj.
        WeatherAlarmPreferenceActivity.saveUvIndexAlarm(activity.getApplicationContext());
        return true;
    }
}
