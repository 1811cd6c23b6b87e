/*
 * Turns a comma-separated list of direction entries into a list of only the checked labels. The
 * result is stored under winddir_text, shown on both the static windDirItem and the changed
 * preference, and then the wind direction alarm is saved.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

class WindDirectionListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    WindDirectionListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String directions = "";
        // Each comma-separated part is one entry.
        String[] entries = obj.toString().split(",");
        boolean first = true;
        int i = 0;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Joins the labels (text before "-") of all entries marked as checked
        while (i < entries.length) {
            // The test matches the substring "checked" anywhere in the entry.
            if (entries[i].contains("checked")) {
                if (first) {
                    // The label is the trimmed text before the first "-". For example,
                    // "N-checked,NE-,E-checked" gives "N,E".
                    directions = entries[i].split("-")[0].trim();
                    first = false;
                } else {
                    directions = directions + "," + entries[i].split("-")[0].trim();
                }
            }
            i++;
        }
        Editor edit = preferences.edit();
        // If no entry is checked, an empty string is stored.
        edit.putString("winddir_text", directions);
        edit.commit();
        WeatherAlarmPreferenceActivity.windDirItem.setSummary(directions);
        preference.setSummary(directions);
        // Saving comes after winddir_text is committed.
        WeatherAlarmPreferenceActivity.saveWindDirAlarm(activity.getApplicationContext());
        return true;
    }
}
