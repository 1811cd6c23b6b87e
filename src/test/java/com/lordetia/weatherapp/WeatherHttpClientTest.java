/*
 * Drives the app's WeatherClient against the replacement weather server and checks which listener
 * callback each request ends in. on() builds a recording listener and replaces the shared box, the
 * request is sent, and answer() then idles the main looper until a callback lands and checks its
 * name. Each request must be answered before the next on(), because on() replaces the box that
 * answer() reads. The failure test also moves the JVM's proxy port to a fake proxy and back, so
 * that later tests still reach the server.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherHttpClientTest extends WeatherTestSupport {

    /**
     * One request for the Madrid place id, reused by every call.
     */
    private static final WeatherRequest AT_MADRID = new WeatherRequest(MADRID);
    /**
     * The box of the latest on() call: the callback name at index 0 and its first argument at
     * index 1. Both stay null until a callback runs.
     */
    private Object[] got;

    /** A listener of the given type that records which callback it got, with its argument. */
    @SuppressWarnings("unchecked")
    private <T> T on(Class<T> type) {
        // A fresh box per listener means an answer left over from an earlier request can't satisfy
        // the next answer(). The lambda keeps its own reference to the box it was made with.
        Object[] box = got = new Object[2];
        // Whichever interface method the client calls lands in this handler; returning null suits
        // the void callbacks.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            box[0] = m.getName();
            box[1] = a[0];
            return null;
        });
    }

    /**
     * Waits at most 15 s for the latest listener and fails if the callback name differs, with the
     * argument (such as the error) as the message. It returns the argument cast to whatever type
     * the caller assigns it to.
     */
    @SuppressWarnings("unchecked")
    private <T> T answer(String callback) {
        Object[] box = got;
        waitFor(() -> box[0] != null);
        assertEquals(String.valueOf(box[1]), callback, box[0]);
        return (T) box[1];
    }

    /**
     * The manager holds one client. resetApp clears it before each test, so the first call here
     * builds a new one.
     */
    private static WeatherClient client() {
        return WeatherClientManager.getInstance().getWeatherClient(RuntimeEnvironment.getApplication());
    }

    @Test
    public void imperialRequestsConvertThePlacesMetricData() {
        // Written before client() builds the client, after resetApp has cleared the previous
        // client and its config. "f" selects imperial units.
        prefs().edit().putString("unitSystem", "f").commit();
        WeatherClient client = client();
        client.getCurrentCondition(AT_MADRID, on(WeatherClient.WeatherEventListener.class));
        CurrentWeather current = answer("onWeatherRetrieved");
        // Madrid's data: 12 °C, 14 kph, 1016 mb, 1.2 mm today, today's high 12 °C, first hour 5 °C, yesterday's max 13 °C
        assertEquals("°F mph in", current.getUnit().tempUnit + " " + current.getUnit().speedUnit + " " + current.getUnit().pressureUnit);
        // Worked values: 12 × 1.8 + 32 = 53.6 °F, 14 / 1.609 ≈ 8.70 mph, 1016 / 33.864 ≈ 30.00 in
        // and 1.2 / 25.4 ≈ 0.047 in.
        assertEquals(12 * 1.8 + 32, current.weather.temperature.getTemp(), 0.05);
        assertEquals(14 / 1.609, current.weather.wind.getSpeed(), 0.05);
        assertEquals(1016 / 33.864, current.weather.currentCondition.getPressure(), 0.01);
        assertEquals(1.2 / 25.4, current.weather.rain[0].getAmmount(), 0.005);

        client.getForecast10DayWeather(AT_MADRID, on(WeatherClient.ForecastWeatherEventListener.class));
        // Forecast highs arrive as whole degrees: 12 °C is 53.6 °F, so 54 is expected.
        assertEquals(54f, ((WeatherForecast) answer("onWeatherRetrieved")).getForecast().get(0).forecastTemp.max, 0.01);
        client.getHourForecastWeather(AT_MADRID, on(WeatherClient.HourForecastWeatherEventListener.class));
        HourForecast hour = ((WeatherHourForecast) answer("onWeatherRetrieved")).getHourForecast(0);
        // The first hour's 5 °C is 5 × 1.8 + 32 = 41 °F exactly.
        assertEquals(41f, hour.weather.temperature.getTemp(), 0.01);
        client.getHistoricalWeather(AT_MADRID, new Date(), new Date(), on(WeatherClient.HistoricalWeatherEventListener.class));
        // Yesterday's 13 °C is 55.4 °F, expected as 55. Both dates are today; the server dates its
        // single yesterday record for whatever day is asked.
        assertEquals(55f, ((HistoricalWeather) answer("onWeatherRetrieved"))
                .getHoistoricalData().get(0).weather.temperature.getMaxTemp(), 0.01);
    }

    @Test
    public void failuresReachTheErrorCallbacks() throws Exception {
        WeatherClient client = client();
        // A name the test expects the server to have no place for. Each request must end in
        // onWeatherError, not in a connection error.
        WeatherRequest atlantis = new WeatherRequest("Atlantis");
        client.getCurrentCondition(atlantis, on(WeatherClient.WeatherEventListener.class));
        answer("onWeatherError");
        client.getForecast10DayWeather(atlantis, on(WeatherClient.ForecastWeatherEventListener.class));
        answer("onWeatherError");
        client.getHourForecastWeather(atlantis, on(WeatherClient.HourForecastWeatherEventListener.class));
        answer("onWeatherError");

        // With location turned off in the Robolectric shadow, searchCityByLocation throws at once
        // instead of calling the listener, so no answer() follows.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        try {
            client.searchCityByLocation(WeatherClient.createDefaultCriteria(), on(WeatherClient.CityEventListener.class));
            fail("no provider is enabled");
        } catch (LocationProviderNotFoundException expected) {
        }

        // The image request goes through AQuery's client, which proxyImageLoader pointed at the
        // same proxy. The test only requires onConnectionError with a non-null argument.
        client.getImage("http://nowhere.example/radar.gif", on(WeatherClient.WeatherImageListener.class));
        assertNotNull(answer("onConnectionError"));

        // Saved so that finally can restore the server's port. Later tests share the one static
        // server and would otherwise reach a closed port.
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free port. The thread below accepts exactly one
        // connection.
        try (ServerSocket busy = new ServerSocket(0)) {
            // a proxy that answers 503 Service Unavailable
            new Thread(() -> {
                try (Socket s = busy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers, so the reply
                    // is sent only after the whole request has arrived.
                    while (!in.readLine().isEmpty()) { }
                    // Content-Length matches the four body bytes, and Connection: close ends the
                    // exchange, so the client sees a complete 503 reply.
                    s.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 4\r\nConnection: close\r\n\r\nbusy".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // The JVM's default proxy selector reads this property on each connection, so the next
            // request goes to the fake proxy instead of the weather server.
            System.setProperty("http.proxyPort", String.valueOf(busy.getLocalPort()));
            client.getCurrentCondition(AT_MADRID, on(WeatherClient.WeatherEventListener.class));
            assertNotNull(answer("onConnectionError"));
            // Once the listening socket is closed, its port refuses connections, which is the
            // second kind of connection failure.
            busy.close(); // and now a closed proxy port
            client.getForecast10DayWeather(AT_MADRID, on(WeatherClient.ForecastWeatherEventListener.class));
            assertNotNull(answer("onConnectionError"));
        } finally {
            // Restored even when an assertion above has failed.
            System.setProperty("http.proxyPort", port);
        }
    }
}
