/*
 * Applies a change of unit system. It maps the chosen value to metric or imperial on the shared
 * WeatherConfig, stores the raw choice, and rewrites the summary. It then pushes the config to the
 * weather client before handing both objects back to WeatherClientManager.
 */
package com.lordetia.weatherapp.settings;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.WeatherConfig.UNIT_SYSTEM;

class UnitSystemListener implements Preference.OnPreferenceChangeListener {
	final WeatherPreferenceActivity activity;
	private final Preference preference;
    UnitSystemListener(WeatherPreferenceActivity a, Preference preference) {
		activity = a;
		this.preference = preference;
	}
	@Override
	public boolean onPreferenceChange(Preference pref, Object newValue) {
		WeatherClient client = WeatherClientManager.getInstance().getWeatherClient(activity.getApplicationContext());

		WeatherConfig config = WeatherClientManager.getInstance().getWeatherConfig(activity.getApplicationContext());

		// A value of "c", in any letter case, selects metric (M); any other value selects imperial
		// (I).
		if(newValue.toString().equalsIgnoreCase("c"))
			config.unitSystem = UNIT_SYSTEM.M;
		else
			config.unitSystem = UNIT_SYSTEM.I;
		// Store the user's selection so we can reload from shared
		// preferences the next time
		SharedPreferences.Editor editor = activity.preferences.edit();
		editor.putString("unitSystem", newValue.toString());
		editor.commit();
		// The summary is the summary_temp text, a space, and the enum name upper-cased, for
		// example the text followed by " M". It is set on the preference given at construction.
		preference.setSummary(activity.getResources().getText(R.string.summary_temp)  + " " + config.unitSystem.toString().toUpperCase());
		// The client receives the new config before both objects are set back on the manager. The
		// WeatherFormats caches are cleared last, once the new config is in place.
		client.updateWeatherConfig(config);

		WeatherClientManager.getInstance().setWeatherClient(client);
		WeatherClientManager.getInstance().setWeatherConfig(config);
		WeatherFormats.clearActivityCaches();

		// Returning true lets the preference keep the new value.
		return true;
	}
}
