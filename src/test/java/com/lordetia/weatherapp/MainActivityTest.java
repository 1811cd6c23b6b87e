/*
 * Checks that MainActivity with a saved city builds four tabs, sets the summary language
 * preference to EN and offers a share menu item. Once the current conditions reply arrives, it
 * must show the city's location text. The wait polls the static currentWeather, which the fragment
 * fills on reply.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.ActionBar;
import android.view.Menu;
import android.widget.TextView;

import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WeatherTestSupport {

    @Test
    public void startShowsTabsMenuAndCurrentWeather() {
        saveCity(MADRID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ActionBar bar = activity.getActionBar();
        assertEquals(4, bar.getTabCount());
        assertEquals("Current", bar.getTabAt(0).getText());
        assertEquals("Almanac", bar.getTabAt(3).getText());
        // Written during start, so the preference exists right after setup.
        assertEquals("EN", prefs().getString("summary_lang", null));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_share));

        waitFor(() -> CurrentWeatherFragment.currentWeather != null);
        TextView location = (TextView) CurrentWeatherFragment.getInstance().getView().findViewById(R.id.location);
        assertEquals("Madrid,ES", location.getText().toString());
    }
}
