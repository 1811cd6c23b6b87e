/*
 * Handles edits to the rain-probability target. The summary is set before saving because
 * saveRainPopAlarm reads the target from that summary.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;

class RainpopTextListener implements Preference.OnPreferenceChangeListener {

	final WeatherAlarmPreferenceActivity activity;

	RainpopTextListener(WeatherAlarmPreferenceActivity a) {
		activity = a;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		WeatherAlarmPreferenceActivity.rainpopText.setSummary(newValue.toString());
		activity.saveRainPopAlarm(activity.getApplicationContext());
		return true;
	}
}
