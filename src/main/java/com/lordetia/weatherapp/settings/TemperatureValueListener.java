/*
 * Shows a new temperature value on the shared editTextPref summary, saves the temperature alarm
 * and then calls onAlarmFlagSaved.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class TemperatureValueListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    TemperatureValueListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        WeatherAlarmPreferenceActivity.editTextPref.setSummary(obj.toString());
        WeatherAlarmPreferenceActivity.saveTemperatureAlarm(activity.getApplicationContext());
        // This call runs only after the temperature alarm has been saved.
        activity.onAlarmFlagSaved();
        return true;
    }
}
