package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

/**
 * Turns the multi-select wind direction value into a comma list of checked labels.
 */
class WindDirectionListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;

    WindDirectionListener(WeatherAlarmPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        String str = "";
        // Example: "N-checked,S,E-checked" splits into three entries and gives "N,E".
        String[] split = obj.toString().split(",");
        // True until the first label is added, so the list has no leading comma.
        boolean z = true;
        int i = 0;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        // Joins the labels (text before "-") of all entries marked as checked
        while (i < split.length) {
            if (split[i].contains("checked")) {
                if (z) {
                    str = split[i].split("-")[0].trim();
                    z = false;
                } else {
                    str = str + "," + split[i].split("-")[0].trim();
                }
            }
            i++;
        }
        Editor edit = defaultSharedPreferences.edit();
        // With nothing checked an empty string is stored and both summaries go blank.
        edit.putString("winddir_text", str);
        edit.commit();
        // Both the activity's item and the changed preference show the same list.
        WeatherAlarmPreferenceActivity.windDirItem.setSummary(str);
        preference.setSummary(str);
        WeatherAlarmPreferenceActivity.saveWindDirAlarm(activity.getApplicationContext());
        return true;
    }
}
