/*
 * Shows the general weather settings screen. onCreate loads the preference XML, fills each summary
 * from default shared preferences, and attaches a change listener to each preference, handing each
 * this activity. The preferences field is set in onCreate and is what UnitSystemListener uses to
 * store the unit choice, so listeners depend on onCreate having run. cancelAlarm and scheduleAlarm
 * manage a repeating broadcast to AlarmReceiver using a request code of 0.
 */
package com.lordetia.weatherapp.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.WeatherConfig.UNIT_SYSTEM;

import java.util.Calendar;

public class WeatherPreferenceActivity extends PreferenceActivity {

	/**
	 * Holds the default shared preferences of the application context. It is assigned in onCreate
	 * and is null before that.
	 */
	SharedPreferences preferences;
	
	/*
	 * Cancel any scheduled alarm
	 */
	final void cancelAlarm() {
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		// The request code 0, the explicit AlarmReceiver intent and flags 0 match the
		// PendingIntent scheduleAlarm registers, which is what lets cancel find it.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
		alarmManager.cancel(pendingIntent);
	}

	final void scheduleAlarm() {
		// Cancel any scheduled alarm
		cancelAlarm();

		Time now = new Time();
		now.setToNow();

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The default "30" minutes gives a repeat interval of 1,800,000 ms.
		String minutes = sp.getString("PREF_MINUTE", "30");

		// Initialize the alarm manager. We will retrieve the
		// Alarm Manager using system services
		AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

		Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// Moves to the next whole minute: 9:59 gives 10:00 and 9:30 gives 9:31, while seconds keep
		// their current value.
		if(now.minute == 59) {
			calendar.set(Calendar.HOUR_OF_DAY, now.hour + 1);
			calendar.set(Calendar.MINUTE, 0);
		}
		else {
			calendar.set(Calendar.HOUR_OF_DAY, now.hour);
			calendar.set(Calendar.MINUTE, now.minute + 1);
		}

		// Set the alarm repeating based on the user's selection
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), Integer.parseInt(minutes) * 1000 * 60, pendingIntent);
	}
	
	public static boolean alarmEnabled = false; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		addPreferencesFromResource(R.xml.weather_prefs);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		Preference location = getPreferenceScreen().findPreference("swa_loc");
		Preference tempUnit = getPreferenceScreen().findPreference("swa_temp_unit");
		Preference language = getPreferenceScreen().findPreference("swa_lang");
		Preference alarmCheckbox = getPreferenceScreen().findPreference("PREF_CHECKBOX_ALARM");
		Preference fontType = getPreferenceScreen().findPreference("font_key");
		Preference windSpeedUnit = getPreferenceScreen().findPreference("wind_speed_metric_unit");
		Preference pressureUnit = getPreferenceScreen().findPreference("pressure_metric_unit");
		Preference tempUnitMetric = getPreferenceScreen().findPreference("temp_metric_unit");
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The location summary is the summary_loc text, a space, then the cityName and country
		// values joined by a comma; each value is empty when unset.
		location.setSummary(getResources().getText(R.string.summary_loc)  + " " + sp.getString("cityName", "")  + "," + sp.getString("country", ""));
		language.setSummary(getResources().getText(R.string.summary_lang)  + " " + sp.getString("swa_lang", "en"));
		String tempUnitLib = sp.getString("temp_metric_unit", "");
		// The raw stored value is shown first and replaced further down by its display name.
		tempUnitMetric.setSummary(tempUnitLib);

		// A stored "Normal", which is also the default, shows the second font name; anything else
		// shows the first.
		if(sp.getString("font_type", "Normal").equals("Normal")) {
			fontType.setSummary(getResources().getStringArray(R.array.font_type_name)[1]);
		} else {
			fontType.setSummary(getResources().getStringArray(R.array.font_type_name)[0]);
		}
		// Wind speed and pressure units use "xxx" as the missing-key default and then show an
		// empty summary. Otherwise the stored value's index in the list picks the display name
		// from the matching name array.
		String windspeedLib = sp.getString("wind_speed_metric_unit", "xxx");
		int idx1 = ((ListPreference) windSpeedUnit).findIndexOfValue(windspeedLib);
		if(windspeedLib.equals("xxx")) {
			windSpeedUnit.setSummary("");
		} else {
			windSpeedUnit.setSummary(getResources().getStringArray(R.array.wind_speed_metric_name)[idx1]);
		}
		String pressureLib = sp.getString("pressure_metric_unit", "xxx");
		int idx2 = ((ListPreference) pressureUnit).findIndexOfValue(pressureLib);
		if(pressureLib.equals("xxx")) {
			pressureUnit.setSummary("");
		} else {
			pressureUnit.setSummary(getResources().getStringArray(R.array.pressure_metric_name)[idx2]);
		}
		
		String tempLib = sp.getString("temp_metric_unit", "xxx");
		// There is no missing-key branch here, so this relies on temp_metric_unit holding one of
		// the list's entry values, since the index is used directly.
		int idx3 = ((ListPreference) tempUnitMetric).findIndexOfValue(tempLib);
		tempUnitMetric.setSummary(getResources().getStringArray(R.array.temp_metric_name)[idx3]);
		
		// A unit system of "c", in any case, shows M and anything else shows I, the same mapping
		// UnitSystemListener applies.
		String unit = sp.getString("unitSystem", "c");
		if(unit.equalsIgnoreCase("c"))
			tempUnit.setSummary(getResources().getText(R.string.summary_temp)  + " " + UNIT_SYSTEM.M.toString().toUpperCase());
		else
			tempUnit.setSummary(getResources().getText(R.string.summary_temp)  + " " + UNIT_SYSTEM.I.toString().toUpperCase());

		// Each listener receives this activity; the unit and language listeners also receive the
		// preference they are attached to.
		tempUnit.setOnPreferenceChangeListener(new UnitSystemListener(this, tempUnit));
		language.setOnPreferenceChangeListener(new LanguageChangeListener(this, language));
		alarmCheckbox.setOnPreferenceChangeListener(new AlarmCheckboxListener(this));
		fontType.setOnPreferenceChangeListener(new FontTypeChangeListener(this));
		pressureUnit.setOnPreferenceChangeListener(new PressureUnitChangeListener(this));
		windSpeedUnit.setOnPreferenceChangeListener(new WindSpeedUnitChangeListener(this));
		tempUnitMetric.setOnPreferenceChangeListener(new TempUnitChangeListener(this));
	}
}
