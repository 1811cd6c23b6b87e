/*
 * Shows a new pressure value on the shared pressureText summary and then saves the pressure alarm.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class PressureValueListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    PressureValueListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        WeatherAlarmPreferenceActivity.pressureText.setSummary(obj.toString());
        // Only the application context is passed, not obj.
        WeatherAlarmPreferenceActivity.savePressureAlarm(activity.getApplicationContext());
        return true;
    }
}
