/*
 * Tests MainActivity's options menu against the local server. Refresh must drop the cached data of
 * the current, forecast and hourly tabs and load all four tabs again. Share must send a plain-text
 * store link, and an unknown city must end in an error toast with no current weather.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordetia.weatherapp.fragment.AlmanacFragment;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends WeatherTestSupport {

    @Test
    public void refreshClearsCachesAndReloadsAllTabs() {
        saveCity(MADRID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView location = (TextView) CurrentWeatherFragment.getInstance().getView().findViewById(R.id.location);
        ListView days = (ListView) ForecastFragment.getInstance().getView().findViewById(R.id.forecastDays);
        ListView hours = (ListView) HourForecastFragment.getInstance().getView().findViewById(R.id.hourlyforecastlist);
        TextView record = (TextView) AlmanacFragment.getInstance().getView().findViewById(R.id.yesterday_hrecord);
        // Waits for the first load, then blanks every tab's view so that only the reload can fill
        // them again.
        waitFor(() -> record.length() > 0 && days.getAdapter() != null && hours.getAdapter() != null);
        location.setText("");
        days.setAdapter(null);
        hours.setAdapter(null);
        record.setText("");

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        // The static caches are cleared at once by the menu handler, before any reply.
        assertNull(CurrentWeatherFragment.currentWeather);
        assertNull(ForecastFragment.forecastObj);
        assertNull(HourForecastFragment.forecast);
        // The almanac has no static cache checked here, so its record text is what shows it
        // reloaded.
        waitFor(() -> location.length() > 0 && days.getAdapter() != null && hours.getAdapter() != null
                && record.length() > 0);
        assertEquals("Madrid,ES", location.getText().toString());
        // 10 forecast days and 48 hourly rows come from the sample data; the record reads as
        // temperature with its year.
        assertEquals(10, days.getAdapter().getCount());
        assertEquals(48, hours.getAdapter().getCount());
        assertEquals("19 °C (1989)", record.getText().toString());
    }

    @Test
    public void shareSendsStoreAddress() {
        saveCity(MADRID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.lordetia.weatherapp",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unknownCityShowsErrorToast() {
        saveCity("zmw:99999.9.99999");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The toast joins the server's error code and its description with no space between them.
        String expected = "Error: ECODE5No cities match your search query";
        waitFor(() -> ShadowToast.showedToast(expected));
        // The failed reply leaves currentWeather unset.
        assertNull(CurrentWeatherFragment.currentWeather);
    }
}
