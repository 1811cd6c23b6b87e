/*
 * Drives one visible start of the app inside Robolectric. It stores the chosen city id in the
 * default preferences and builds MainActivity. It then pumps the paused main looper for about
 * eight seconds so that replies reach the fragments, and prints each tab's visible text. The city
 * id comes from the system property that AppMain sets, so AppMain has to run first.
 */
package com.lordetia.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordetia.weatherapp.fragment.AlmanacFragment;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Run by AppMain: the host's part of a start. Opens MainActivity, lets the tabs load from the
 * server and prints what each tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // Done before the activity is built, so it applies to the first loads.
        WeatherTestSupport.proxyImageLoader();
        String cityId = System.getProperty("weatherapp.cityid");
        // commit is synchronous, so the city is stored before MainActivity reads the preferences.
        if (cityId != null)
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putString("cityid", cityId).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Volley answers on the main looper, which Robolectric keeps paused
        for (int i = 0; i < 80; i++) {
            // 80 rounds of idle plus a 100 ms sleep give the network about eight seconds, and each
            // idle delivers whatever replies queued meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        ActionBar bar = activity.getActionBar();
        // The order must match the tab order, because tab i is printed from pages[i]; the loop
        // assumes at most four tabs.
        Fragment[] pages = {CurrentWeatherFragment.getInstance(), ForecastFragment.getInstance(),
                HourForecastFragment.getInstance(), AlmanacFragment.getInstance()};
        for (int i = 0; i < bar.getTabCount(); i++) {
            System.out.println("== " + bar.getTabAt(i).getText() + " ==");
            print(pages[i].getView());
        }
    }

    /**
     * Prints depth-first, one line per visible TextView that has text, with newlines flattened to
     * spaces. A hidden group hides its whole subtree, and a null view prints nothing.
     */
    private static void print(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
