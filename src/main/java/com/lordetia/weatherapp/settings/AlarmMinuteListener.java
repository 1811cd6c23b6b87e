/*
 * Shows a new minute value as the summary, stores it under PREF_MINUTE and then reschedules the
 * alarm.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class AlarmMinuteListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    AlarmMinuteListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The summary shows the value's raw text.
        WeatherAlarmPreferenceActivity.minutePref.setSummary(obj.toString());
        // The preference stores obj only after this returns; scheduleAlarm reads PREF_MINUTE now.
        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("PREF_MINUTE", obj.toString()).commit();
        // Scheduling comes after the commit so that it reads the new minute.
        activity.scheduleAlarm();
        return true;
    }
}
