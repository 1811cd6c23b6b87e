/*
 * Tests the weather alarm path from AlarmReceiver to ShowAlarmActivity against the local server. A
 * received alarm checks the saved or GPS-found city. When a target is crossed it toasts, turns off
 * the alarm flag and starts MainActivity with the alarm messages in a bundle, and MainActivity
 * then opens the alarm screen. The tests reset AlarmReceiver's static fields themselves and poll
 * with waitFor, because replies arrive asynchronously.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordetia.weatherapp.activity.ShowAlarmActivity;
import com.lordetia.weatherapp.settings.AlarmReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends WeatherTestSupport {

    /**
     * Robolectric's application, used for intents, system services and started-activity checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A temperature alarm at or above target for Madrid, saved as the alarm settings save it. */
    private void receiveTemperatureAlarm(String target) {
        saveCity(MADRID);
        // inittemp 10 becomes the row's old value on the alarm screen, as the first test checks.
        prefs().edit().putBoolean("PREF_CHECKBOX", true).putString("high_low_key", "High")
                .putString("targettemp", target).putString("tempshownalarm", "0").putFloat("inittemp", 10f).commit();
        // Cleared first so the wait below ends only on this check's fetched weather, not on one
        // left by an earlier test.
        AlarmReceiver.currentWeather = null;
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        waitFor(() -> AlarmReceiver.currentWeather != null);
    }

    /**
     * Reads a row's TextView by id as a plain String for assertEquals.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void crossedThresholdOpensMainThenAlarmScreenWithStopAndDismiss() {
        prefs().edit().putString("play_sound", "yes").commit();
        // Target 12 is crossed because the current value shown for Madrid is 12; the next test's
        // target of 13 is not.
        receiveTemperatureAlarm("12");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        List<String> messages = main.getBundleExtra("bundle").getStringArrayList("alarm");
        assertEquals(3, messages.size());
        assertEquals("Weather alarm!", ShadowToast.getTextOfLatestToast());
        // Reading with default true makes a missing key fail too, so the receiver must have
        // written false.
        assertFalse(prefs().getBoolean("PREF_CHECKBOX_ALARM", true));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity starts the alarm screen asynchronously, so the test waits for it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowAlarmActivity.class.getName(), show.getComponent().getClassName());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShowAlarmActivity alarm = Robolectric.buildActivity(ShowAlarmActivity.class, show).setup().get();
        ListView list = alarm.findViewById(R.id.alarmlist);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Temperature(High) °C", text(row, R.id.title));
        assertEquals("10", text(row, R.id.oldvalue));
        assertEquals("12", text(row, R.id.target));
        assertEquals("12", text(row, R.id.current));
        // Messages are "@"-separated fields in the order title, old value, target, current value
        // and time, so field 4 is the time shown in the row.
        assertEquals(messages.get(0).split("@")[4], text(row, R.id.time));

        assertTrue(alarm.player.isPlaying());
        // buttonoff stops and releases the sound without closing the screen; button1 then finishes
        // it.
        alarm.findViewById(R.id.buttonoff).performClick();
        assertNull(alarm.player);
        assertFalse(alarm.isFinishing());
        alarm.findViewById(R.id.button1).performClick();
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void noCrossedThresholdStartsNothing() {
        receiveTemperatureAlarm("13");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AlarmReceiver.alarmMessages.isEmpty());
    }

    @Test
    public void emptyTargetsMatchNothing() {
        // An empty humidity target and an empty temperature target must both be skipped rather
        // than matched.
        prefs().edit().putBoolean("humidity_checkbox", true).putString("targethumidity", "").commit();
        receiveTemperatureAlarm("");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AlarmReceiver.alarmMessages.isEmpty());
    }

    @Test
    public void withoutSavedCityGpsFindsTheCityAndShowsItsAlarm() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        // A stale message is seeded so the receiver is seen to clear the list; exactly one message
        // is expected below.
        AlarmReceiver.alarmMessages.add("left from an earlier check");
        // No city is saved, so the receiver uses GPS's last location to find one.
        prefs().edit().putBoolean("PREF_CHECKBOX", true).putString("targettemp", "0").commit();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        waitFor(() -> AlarmReceiver.currentWeather != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        List<String> messages = main.getBundleExtra("bundle").getStringArrayList("alarm");
        assertEquals(1, messages.size());
        // Only the title, old value and target are fixed here; the current value and time depend
        // on the reply.
        assertTrue(messages.get(0).startsWith("Temperature(High) °C@0@0@"));
    }

    @Test
    public void alarmRowsAreReusedAndLeavingTheScreenSilencesIt() {
        // The first message has no "@" fields and must still render; only the second row's title
        // is checked.
        AlarmReceiver.alarmMessages = new ArrayList<>(Arrays.asList("no fields", "Humidity(High)@60.0@70@75.0@10:00"));
        prefs().edit().putString("play_sound", "yes").commit();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ShowAlarmActivity> controller = Robolectric.buildActivity(ShowAlarmActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.alarmlist);
        // Row 0 is passed back as convertView for row 1, so the adapter must refill a reused row
        // instead of keeping its old text.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Humidity(High)", text(list.getAdapter().getView(1, row, list), R.id.title));

        ShowAlarmActivity alarm = controller.get();
        assertTrue(alarm.player.isPlaying());
        // Leaving with back and then destroying must release the player and leave it null.
        alarm.onBackPressed();
        controller.pause().stop().destroy();
        assertNull(alarm.player);
    }
}
