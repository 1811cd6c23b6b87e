/*
 * Handles one list-based alarm setting. It stores the chosen value under its key, shows the
 * value's display name on a separately held preference, and then calls onAlarmFlagSaved on the
 * alarm screen.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;

import com.lordetia.weatherapp.R;

class HighLowListener implements OnPreferenceChangeListener {
    final WeatherAlarmPreferenceActivity activity;
	/**
	 * Preference whose summary is updated, which can differ from the preference that fired the
	 * change.
	 */
	private final Preference preference;
	/**
	 * Key that the chosen value is written under.
	 */
	private final String key;

    HighLowListener(WeatherAlarmPreferenceActivity activity, Preference preference, String key) {
        this.activity = activity;
        this.preference = preference;
        this.key = key;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The value's position among the changed ListPreference's entry values indexes
        // high_low_name. For example, position 0 shows the first name.
        int index = ((ListPreference) preference).findIndexOfValue(obj.toString());
        this.preference.setSummary(activity.getResources().getStringArray(R.array.high_low_name)[index]);
        Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
        edit.putString(this.key, obj.toString());
        edit.commit();
        // Runs only after the commit, so the new value is already stored.
        activity.onAlarmFlagSaved();
        return true;
    }
}
