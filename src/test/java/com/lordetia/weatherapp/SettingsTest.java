/*
 * Tests the two preference screens, the general settings and the alarm settings. The tests call
 * each preference's change listener directly with a value through choose, then read back the
 * stored preference, the summary and any alarm scheduled in the shadow AlarmManager. Reopening a
 * screen shows that summaries are rebuilt from stored values. The alarm tests show that switching
 * an alarm on schedules a repeating alarm and snapshots the current weather readings as the
 * starting values, and that switching it off cancels every scheduled alarm. One test cycles a
 * running main screen to check that a language change retitles its tabs.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.settings.WeatherAlarmPreferenceActivity;
import com.lordetia.weatherapp.settings.WeatherPreferenceActivity;
import com.survivingwithandroid.weather.lib.WeatherConfig.UNIT_SYSTEM;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends WeatherTestSupport {

    /**
     * Each call builds a fresh activity, so a second call reads only what the first one persisted.
     */
    static WeatherPreferenceActivity openSettings() {
        return Robolectric.buildActivity(WeatherPreferenceActivity.class).setup().get();
    }

    static WeatherAlarmPreferenceActivity openAlarmSettings() {
        return Robolectric.buildActivity(WeatherAlarmPreferenceActivity.class).setup().get();
    }

    /** What the preference's dialog does with the user's choice: hands it to the change listener. */
    static void choose(PreferenceActivity screen, String key, Object value) {
        Preference pref = screen.findPreference(key);
        // The listener must return true, which means the value is accepted. Calling it directly
        // skips the dialog, so what the preferences hold afterwards comes from the listener's own
        // writes.
        assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, value));
    }

    static String summary(PreferenceActivity screen, String key) {
        return String.valueOf(screen.findPreference(key).getSummary());
    }

    static ShadowAlarmManager alarms(Context context) {
        // The shadow records every alarm set or cancelled, so the tests can read the repeat
        // interval and check for emptiness.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void settingsShowSummariesAndSaveUnitsAndFont() {
        WeatherPreferenceActivity settings = openSettings();
        assertEquals("Unit system: M", summary(settings, "swa_temp_unit"));
        assertEquals("Language: EN", summary(settings, "swa_lang"));
        assertEquals("Normal", summary(settings, "font_key"));
        assertEquals("", summary(settings, "wind_speed_metric_unit"));
        assertEquals("Celsius (°C)", summary(settings, "temp_metric_unit"));

        // The raw choice "f" is stored under unitSystem, while the summary and the shared client
        // config both report I.
        choose(settings, "swa_temp_unit", "f");
        assertEquals("f", prefs().getString("unitSystem", null));
        assertEquals("Unit system: I", summary(settings, "swa_temp_unit"));
        assertEquals(UNIT_SYSTEM.I, WeatherClientManager.getInstance().getWeatherConfig(settings).unitSystem);
        choose(settings, "font_key", "Large");
        assertEquals("Large", prefs().getString("font_type", null));
        choose(settings, "wind_speed_metric_unit", "kn");
        choose(settings, "pressure_metric_unit", "mb");
        choose(settings, "temp_metric_unit", "°F");
        assertEquals("knots", summary(settings, "wind_speed_metric_unit"));
        assertEquals("°F", prefs().getString("temp_metric_unit", null));

        // The reopened screen maps the stored codes back to labels: "kn" becomes "knots", "mb"
        // becomes "mbar" and "°F" becomes "Fahrenheit (°F)".
        settings = openSettings();
        assertEquals("Large", summary(settings, "font_key"));
        assertEquals("knots", summary(settings, "wind_speed_metric_unit"));
        assertEquals("mbar", summary(settings, "pressure_metric_unit"));
        assertEquals("Fahrenheit (°F)", summary(settings, "temp_metric_unit"));
    }

    @Test
    public void languageChangeRetitlesTabs() {
        // The main screen exists before the language changes. Cycling it through pause, stop,
        // restart, start and resume must pick up Spanish tab titles.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WeatherPreferenceActivity settings = openSettings();
        choose(settings, "swa_lang", "es");
        assertEquals("Language: ES", summary(settings, "swa_lang"));
        assertEquals("es", prefs().getString("summary_lang", null));

        main.pause().stop().restart().start().resume();
        assertEquals("Actual", main.get().getActionBar().getTabAt(0).getText());
        assertEquals("Almanaque", main.get().getActionBar().getTabAt(3).getText());
    }

    @Test
    public void alarmSwitchSchedulesOpensAlarmSettingsAndCancels() {
        WeatherPreferenceActivity settings = openSettings();
        choose(settings, "PREF_CHECKBOX_ALARM", true);
        // 30 * 60000 is 1,800,000 ms, a half-hour repeat interval.
        assertEquals(30 * 60000, alarms(settings).getNextScheduledAlarm().getIntervalMs());
        assertTrue(prefs().getBoolean("PREF_CHECKBOX_ALARM", false));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(WeatherAlarmPreferenceActivity.class.getName(), next.getComponent().getClassName());
        // The alarm settings are built from the intent that was started. idleFor then runs
        // main-looper work delayed up to one second before tempshownalarm is read.
        Robolectric.buildActivity(WeatherAlarmPreferenceActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", prefs().getString("tempshownalarm", null));

        choose(settings, "PREF_CHECKBOX_ALARM", false);
        assertTrue(alarms(settings).getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmSettingsSaveThresholdChoiceDirectionsMinutesSoundAndRepeat() {
        WeatherAlarmPreferenceActivity alarm = openAlarmSettings();
        // Setting a threshold of "25" stores it as targettemp and resets tempshownalarm to "0".
        choose(alarm, "PREF_EDITTEXT", "25");
        assertEquals("25", summary(alarm, "PREF_EDITTEXT"));
        assertEquals("25", prefs().getString("targettemp", null));
        assertEquals("0", prefs().getString("tempshownalarm", null));
        choose(alarm, "high_low_key", "Low");
        assertEquals("Low", prefs().getString("high_low_key", null));
        assertEquals("Low (at or below)", summary(alarm, "high_low_key"));
        // The multi-select value is a set of entries like ",N-checked". TreeSet orders
        // ",N-checked" before ",SE-checked", so the names join as "N,SE" in both the summary and
        // the stored value.
        choose(alarm, "winddir_item2", new TreeSet<>(Arrays.asList(",N-checked", ",SE-checked")));
        assertEquals("N,SE", summary(alarm, "winddir_item2"));
        assertEquals("N,SE", prefs().getString("targetwinddir", null));
        choose(alarm, "PREF_MINUTE", "15");
        assertEquals("15", summary(alarm, "PREF_MINUTE"));
        // 15 minutes gives 15 * 60000 = 900,000 ms between alarms.
        assertEquals(15 * 60000, alarms(alarm).getNextScheduledAlarm().getIntervalMs());
        choose(alarm, "play_sound_checkbox", true);
        choose(alarm, "repeat_checkbox", false);
        // The two checkboxes are stored as the strings "yes" and "no", not as booleans.
        assertEquals("yes", prefs().getString("play_sound", null));
        assertEquals("no", prefs().getString("repeat", null));
    }

    @Test
    public void alarmSwitchesSaveCurrentReadingsAndSwitchingOffCancels() {
        saveCity(MADRID);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> CurrentWeatherFragment.currentWeather != null);
        // The live wind speed is replaced with 10.05 so that initwindspeed can be traced to this
        // exact value.
        CurrentWeatherFragment.currentWeather.weather.wind.setSpeed(10.05f);
        // The direction text is written beforehand; turning the switch on copies it to
        // targetwinddir.
        prefs().edit().putString("winddir_text", "N,SE").commit();
        WeatherAlarmPreferenceActivity alarm = openAlarmSettings();
        choose(alarm, "humidity_text", "70");
        assertEquals("70", prefs().getString("targethumidity", null));
        // The humidity choice also snapshots the current 65% reading as inithumidity.
        assertEquals(65f, prefs().getFloat("inithumidity", 0), 0);
        choose(alarm, "PREF_MINUTE", "20");
        // Turning the switch on snapshots the temperature 12, the wind speed 10.05 and the
        // direction NW, and schedules an alarm.
        choose(alarm, "windspeed_checkbox", true);
        assertTrue(prefs().getBoolean("windspeed_checkbox", false));
        assertEquals(10.05f, prefs().getFloat("initwindspeed", 0), 0);
        assertEquals(12f, prefs().getFloat("inittemp", 0), 0);
        assertEquals("N,SE", prefs().getString("targetwinddir", null));
        assertEquals("NW", prefs().getString("initwinddir", null));
        assertFalse(alarms(alarm).getScheduledAlarms().isEmpty());

        // Switching it off both stores false and cancels every scheduled alarm.
        choose(alarm, "windspeed_checkbox", false);
        assertFalse(prefs().getBoolean("windspeed_checkbox", true));
        assertTrue(alarms(alarm).getScheduledAlarms().isEmpty());
    }
}
