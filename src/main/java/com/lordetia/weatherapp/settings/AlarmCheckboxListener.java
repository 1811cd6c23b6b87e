/*
 * Handles the main alarm checkbox. Unchecking it cancels the alarm. Checking it schedules the
 * alarm, stores the flag, opens the alarm settings screen and, one second later, saves every alarm
 * value.
 */
package com.lordetia.weatherapp.settings;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class AlarmCheckboxListener implements OnPreferenceChangeListener {
    final WeatherPreferenceActivity activity;


    AlarmCheckboxListener(WeatherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        if (!(Boolean) obj) {
            activity.cancelAlarm();
        } else {
            activity.scheduleAlarm();
            // commit writes PREF_CHECKBOX_ALARM synchronously, so the flag is already stored when
            // the alarm screen starts.
            Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
            edit.putBoolean("PREF_CHECKBOX_ALARM", (Boolean) obj);
            edit.commit();
            activity.startActivity(new Intent(activity.getApplicationContext(), WeatherAlarmPreferenceActivity.class));
            // The Handler posts to the calling thread's looper, and the full save runs after 1000
            // ms.
            new Handler().postDelayed(new AlarmCheckboxRunnable(this), 1000);
        }
        // Returning true lets the checkbox keep its new state on both paths.
        return true;
    }
}
