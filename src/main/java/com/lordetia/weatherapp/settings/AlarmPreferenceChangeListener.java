/*
 * Handles a toggle of the alarm preference: unchecking cancels the alarm, then the new flag is
 * stored under "PREF_CHECKBOX" and all alarm values are saved.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;

class AlarmPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

    final WeatherAlarmPreferenceActivity activity;

    AlarmPreferenceChangeListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        if (!(Boolean) o) {
            activity.cancelAlarm();
        }

        activity.saveAlarmFlag((Boolean) o, "PREF_CHECKBOX");
        WeatherAlarmPreferenceActivity.saveAllAlarmValues(activity.getApplicationContext());

        // Returning true lets the preference keep the new value.
        return true;

    }
}
