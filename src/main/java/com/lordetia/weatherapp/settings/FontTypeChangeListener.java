/*
 * Stores the chosen font type and sets the static CurrentWeatherFragment.layoutDirty flag. It then
 * shows the matching display name as the summary.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;

class FontTypeChangeListener implements OnPreferenceChangeListener {
    final WeatherPreferenceActivity activity;

    FontTypeChangeListener(WeatherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        Editor edit = activity.preferences.edit();
        edit.putString("font_type", obj.toString());
        edit.commit();
        CurrentWeatherFragment.layoutDirty = true;
        // The value's position among the list's entry values picks the name at the same position
        // in font_type_name. For example, the third value shows the third name.
        preference.setSummary(activity.getResources().getStringArray(R.array.font_type_name)[((ListPreference) preference).findIndexOfValue(obj.toString())]);
        return true;
    }
}
