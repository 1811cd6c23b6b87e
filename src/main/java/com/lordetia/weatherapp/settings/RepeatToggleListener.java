/*
 * Stores the repeat checkbox under repeat as the string "yes" or "no" rather than as a boolean.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class RepeatToggleListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    RepeatToggleListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        if ((Boolean) obj) {
            edit.putString("repeat", "yes");
        } else {
            edit.putString("repeat", "no");
        }
        // commit writes at once, and returning true lets the checkbox keep its own state.
        edit.commit();
        return true;
    }
}
