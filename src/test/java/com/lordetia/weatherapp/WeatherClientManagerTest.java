/*
 * Tests how the shared weather client config picks its language and unit system. The config helper
 * sets the device locale and the preferences, drops the held config and reads a new one, returning
 * "lang unitSystem". The device locale is restored afterwards because it is JVM-wide.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.survivingwithandroid.weather.lib.WeatherConfig;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherClientManagerTest extends WeatherTestSupport {

    /**
     * Clears all preferences first, so a value left out by one case cannot leak in from an earlier
     * case.
     */
    private static String config(String deviceLanguage, String summaryLang, String unitSystem) {
        Locale.setDefault(new Locale(deviceLanguage));
        SharedPreferences.Editor editor = prefs().edit().clear();
        if (summaryLang != null)
            editor.putString("summary_lang", summaryLang);
        if (unitSystem != null)
            editor.putString("unitSystem", unitSystem);
        editor.commit();
        // The held config is dropped, so the read below reflects only what was just written.
        WeatherClientManager.getInstance().setWeatherConfig(null);
        WeatherConfig config = WeatherClientManager.getInstance().getWeatherConfig(RuntimeEnvironment.getApplication());
        return config.lang + " " + config.unitSystem;
    }

    @Test
    public void configTakesLanguageAndUnitSystemFromPreferences() {
        Locale device = Locale.getDefault();
        try {
            // An "es" device with no preferences gives ES M. A "ja" device with unit "C" gives EN
            // M. The stored "fr" and "f" override the device, giving FR I.
            assertEquals("ES M", config("es", null, null));
            assertEquals("EN M", config("ja", null, "C"));
            assertEquals("FR I", config("es", "fr", "f"));
        } finally {
            Locale.setDefault(device);
        }
    }
}
