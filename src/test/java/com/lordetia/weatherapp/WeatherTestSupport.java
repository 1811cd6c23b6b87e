/*
 * Shared base of the Robolectric tests. The first @Before of the run starts the replacement
 * weather server and routes plain HTTP through it as a proxy, for the platform stack and for
 * AQuery alike. Every @Before then clears the app's static singletons and caches. Subclasses use
 * prefs, saveCity and waitFor: preferences are written with commit so they are in place for the
 * next read, and waitFor drives the main looper, where the network callbacks are delivered.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.lordetia.weatherapp.fragment.AlmanacFragment;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.lordetia.weatherapp.settings.AlarmReceiver;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import weatherserver.WeatherServer;

/**
 * Base of the tests: one replacement weather server for the run, with the JVM proxy pointed at it,
 * and the app's static state reset before each test as a new process would have it.
 */
public abstract class WeatherTestSupport {

    /**
     * A place id from the server's data file, used by the tests as the known city.
     */
    public static final String MADRID = "zmw:00000.1.08221";
    private static WeatherServer server;

    @Before
    public void resetApp() throws IOException, InterruptedException {
        // Runs once: starts the server on a free port (0) with the data file, whose path is
        // relative to the working directory.
        if (server == null) {
            server = WeatherServer.start(0, new File("stubs/server/sample-places.json"));
            // With the proxy set and nonProxyHosts emptied, requests even for local hosts go to
            // the server; the JVM's default skips the proxy for those.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("http.nonProxyHosts", "");
            // Must run after the properties are set, because it reads the host and port from them.
            proxyImageLoader();
        }
        // Clears the previous test's client and config, so the next getWeatherClient call builds a
        // new client from the preferences as they stand.
        WeatherClientManager.getInstance().setWeatherClient(null);
        WeatherClientManager.getInstance().setWeatherConfig(null);
        // The remaining statics are cleared the same way, so fragments, the almanac fragment and
        // alarm state don't leak from one test into the next.
        WeatherFormats.clearActivityCaches();
        CurrentWeatherFragment.instance = null;
        ForecastFragment.instance = null;
        HourForecastFragment.instance = null;
        AlmanacFragment.instance = null;
        MainActivity.almanacFragment = null;
        AlarmReceiver.alarmShown = false;
        AlarmReceiver.alarmMessages.clear();
    }

    /**
     * AQuery's HTTP client doesn't read the JVM's proxy setting: has it keep one client, made by a
     * first request off the main thread, and gives that client the setting.
     */
    public static void proxyImageLoader() throws InterruptedException {
        // parseInt throws NumberFormatException if http.proxyPort is unset, so this depends on the
        // properties resetApp sets.
        HttpHost proxy = new HttpHost(System.getProperty("http.proxyHost"),
                Integer.parseInt(System.getProperty("http.proxyPort")));
        // With reuse on, later AQuery requests share the client this first request creates, which
        // is the one given the proxy below.
        AjaxCallback.setReuseHttpClient(true);
        // The first request goes to the server directly, since no proxy is set on the client yet.
        // Its answer is never read; only the client it leaves behind matters.
        AjaxCallback<String> first = new AjaxCallback<String>().url(proxy.toURI()).type(String.class);
        Thread request = new Thread(() -> new AQuery(RuntimeEnvironment.getApplication()).sync(first));
        // join waits until the request has finished and its status holds the client, before that
        // client is read.
        request.start();
        request.join();
        // From here on, the shared client sends every AQuery request through the server.
        first.getStatus().getClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * commit writes synchronously, so code that reads "cityid" right after sees the new city.
     */
    public static void saveCity(String cityId) {
        prefs().edit().putString("cityid", cityId).commit();
    }

    /** Runs the main looper, where Volley answers, until the condition holds (at most 15 s). */
    public static void waitFor(BooleanSupplier condition) {
        // 300 rounds with a 50 ms sleep give the 15 s limit. Each round runs every task queued on
        // the main looper. The condition is checked before each round, so one that already holds
        // returns at once.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // Checked once more, so a timeout fails the test instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
