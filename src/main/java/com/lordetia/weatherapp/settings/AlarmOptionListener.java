/*
 * Shows a new snow value on the shared snowText summary and then saves the snow alarm.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

class AlarmOptionListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    AlarmOptionListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        WeatherAlarmPreferenceActivity.snowText.setSummary(obj.toString());
        // obj is not passed on, because the save call gets only the application context.
        WeatherAlarmPreferenceActivity.saveSnowAlarm(activity.getApplicationContext());
        return true;
    }
}
