/*
 * Handles the rain-probability alarm checkbox. Unchecking it first cancels the repeating alarm.
 * Either way, the flag is committed and every alarm's target and baseline are saved again.
 */
package com.lordetia.weatherapp.settings;

import android.preference.Preference;

class RainpopCheckListener implements Preference.OnPreferenceChangeListener {

	final WeatherAlarmPreferenceActivity activity;

	RainpopCheckListener(WeatherAlarmPreferenceActivity a) {
		activity = a;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(!((Boolean) newValue)) {
			activity.cancelAlarm();
		}
		activity.saveAlarmFlag((Boolean) newValue, "rainpop_checkbox");
		activity.saveAllAlarmValues(activity.getApplicationContext());
		return true;
	}
}
