/*
 * Applies a new language choice. It updates the summary and stores the raw value, then writes the
 * upper-cased code into the shared weather config. The config is pushed into the weather client,
 * both are stored back in WeatherClientManager, and the format caches are cleared.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;

class LanguageChangeListener implements OnPreferenceChangeListener {
    final WeatherPreferenceActivity activity;
	/**
	 * Preference that shows the language summary; the preference passed to the callback is not
	 * used.
	 */
	private final Preference preference;

    LanguageChangeListener(WeatherPreferenceActivity activity, Preference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The summary is the summary_lang text, a space and the code upper-cased. For example,
        // "en" gives "... EN".
        this.preference.setSummary(activity.getResources().getText(R.string.summary_lang) + " " + ((String) obj).toUpperCase());
        Editor edit = activity.preferences.edit();
        // The value is stored as given, without upper-casing.
        edit.putString("summary_lang", obj.toString());
        edit.commit();
        WeatherClient weatherClient = WeatherClientManager.getInstance().getWeatherClient(activity.getApplicationContext());
        WeatherConfig weatherConfig = WeatherClientManager.getInstance().getWeatherConfig(activity.getApplicationContext());
        weatherConfig.lang = ((String) obj).toUpperCase();
        weatherClient.updateWeatherConfig(weatherConfig);
        // A static flag on the settings screen, set to true on every language change.
        WeatherPreferenceActivity.alarmEnabled = true;
        WeatherClientManager.getInstance().setWeatherClient(weatherClient);
        WeatherClientManager.getInstance().setWeatherConfig(weatherConfig);
        // Caches are cleared last, after the client and config hold the new language.
        WeatherFormats.clearActivityCaches();
        return true;
    }
}
