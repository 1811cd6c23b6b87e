package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalHourWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.Weather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.request.Params.ParamsBuilder;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherHttpClientTest extends WeatherTestSupport {

    private static final WeatherRequest AT_MADRID = new WeatherRequest(MADRID);
    private Object[] got;

    /** A listener of the given type that records which callback it got, with its argument. */
    @SuppressWarnings("unchecked")
    private <T> T on(Class<T> type) {
        Object[] box = got = new Object[2];
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            box[0] = m.getName();
            box[1] = a[0];
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T answer(String callback) {
        Object[] box = got;
        waitFor(() -> box[0] != null);
        assertEquals(String.valueOf(box[1]), callback, box[0]);
        return (T) box[1];
    }

    private static WeatherClient client() {
        return WeatherClientManager.getInstance().getWeatherClient(RuntimeEnvironment.getApplication());
    }

    private List<City> search(String name) {
        client().searchCity(name, on(WeatherClient.CityEventListener.class));
        return answer("onCityListRetrieved");
    }

    private Bitmap image(Runnable request) {
        request.run();
        return answer("onImageReady");
    }

    @Test
    public void metricRequestsGiveThePlacesData() throws Exception {
        WeatherClient client = client();
        client.getCurrentCondition(AT_MADRID, on(WeatherClient.WeatherEventListener.class));
        CurrentWeather current = answer("onWeatherRetrieved");
        Weather w = current.weather;
        assertEquals("Madrid", w.location.getCity());
        assertEquals(12f, w.temperature.getTemp(), 0.01);
        assertEquals(4f, w.temperature.getMinTemp(), 0.01);
        assertEquals(14f, w.wind.getSpeed(), 0.01);
        assertEquals(1016f, w.currentCondition.getPressure(), 0.01);
        assertEquals("8:27", w.location.getSunrise2());
        assertEquals("°C", current.getUnit().tempUnit);

        client.getForecast10DayWeather(AT_MADRID, on(WeatherClient.ForecastWeatherEventListener.class));
        WeatherForecast forecast = answer("onWeatherRetrieved");
        assertEquals(10, forecast.getForecast().size());
        assertEquals(6.5f, forecast.getForecast().get(4).weather.rain[0].getAmmount(), 0.01);

        client.getHourForecastWeather(AT_MADRID, on(WeatherClient.HourForecastWeatherEventListener.class));
        WeatherHourForecast hourly = answer("onWeatherRetrieved");
        assertEquals(48, hourly.getHourForecast().size());
        assertEquals(5f, hourly.getHourForecast(0).weather.temperature.getTemp(), 0.01);

        client.getHistoricalWeather(AT_MADRID, new Date(System.currentTimeMillis() - 86400000), new Date(),
                on(WeatherClient.HistoricalWeatherEventListener.class));
        List<HistoricalHourWeather> history = ((HistoricalWeather)
                answer("onWeatherRetrieved")).getHoistoricalData();
        assertEquals(13f, history.get(0).weather.temperature.getMaxTemp(), 0.01);
        assertEquals(2.4f, history.get(0).weather.rain[0].getAmmount(), 0.01);

        City london = search("lon").get(0);
        assertEquals("zmw:00000.1.03772 London", london.getId() + " " + london.getName());
        assertEquals(2, search("d").size());
        assertTrue(search("Atlantis").isEmpty());

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(40.7);
        position.setLongitude(-74.0);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        client.searchCityByLocation(WeatherClient.createDefaultCriteria(), on(WeatherClient.CityEventListener.class));
        assertEquals("New York", ((List<City>) answer("onCityListRetrieved")).get(0).getName());

        assertNotNull(image(() -> client.getDefaultProviderImage("rain", on(WeatherClient.WeatherImageListener.class))));
        Bitmap radar = image(() -> client.getWeatherImage(MADRID, new ParamsBuilder().setImageWidth(200)
                .setImageHeight(100).setCenterLat(40.42f).setCenterLon(-3.7f).setRadius(100)
                .setImageType(ParamsBuilder.IMAGE_TYPE.RADAR).build(), on(WeatherClient.WeatherImageListener.class)));
        assertEquals(200, radar.getWidth());
        Bitmap satellite = image(() -> client.getWeatherImage(MADRID, new ParamsBuilder().setImageWidth(120)
                .setImageHeight(90).setCenterLat(40.42f).setCenterLon(-3.7f).setRadius(100)
                .setImageType(ParamsBuilder.IMAGE_TYPE.SATELLITE).build(), on(WeatherClient.WeatherImageListener.class)));
        assertEquals(90, satellite.getHeight());
        Bitmap webcam = image(() -> client.getImage("http://icons.wunderground.com/webcamramdisk/c/a/cam1/1/current.jpg",
                on(WeatherClient.WeatherImageListener.class)));
        assertEquals(320, webcam.getWidth());
    }

    @Test
    public void imperialRequestsConvertThePlacesMetricData() {
        prefs().edit().putString("unitSystem", "f").commit();
        WeatherClient client = client();
        client.getCurrentCondition(AT_MADRID, on(WeatherClient.WeatherEventListener.class));
        CurrentWeather current = answer("onWeatherRetrieved");
        // Madrid's data: 12 °C, 14 kph, 1016 mb, 1.2 mm today, today's high 12 °C, first hour 5 °C, yesterday's max 13 °C
        assertEquals("°F mph in", current.getUnit().tempUnit + " " + current.getUnit().speedUnit + " " + current.getUnit().pressureUnit);
        assertEquals(12 * 1.8 + 32, current.weather.temperature.getTemp(), 0.05);
        assertEquals(14 / 1.609, current.weather.wind.getSpeed(), 0.05);
        assertEquals(1016 / 33.864, current.weather.currentCondition.getPressure(), 0.01);
        assertEquals(1.2 / 25.4, current.weather.rain[0].getAmmount(), 0.005);

        client.getForecast10DayWeather(AT_MADRID, on(WeatherClient.ForecastWeatherEventListener.class));
        assertEquals(54f, ((WeatherForecast) answer("onWeatherRetrieved")).getForecast().get(0).forecastTemp.max, 0.01);
        client.getHourForecastWeather(AT_MADRID, on(WeatherClient.HourForecastWeatherEventListener.class));
        HourForecast hour = ((WeatherHourForecast) answer("onWeatherRetrieved")).getHourForecast(0);
        assertEquals(41f, hour.weather.temperature.getTemp(), 0.01);
        client.getHistoricalWeather(AT_MADRID, new Date(), new Date(), on(WeatherClient.HistoricalWeatherEventListener.class));
        assertEquals(55f, ((HistoricalWeather) answer("onWeatherRetrieved"))
                .getHoistoricalData().get(0).weather.temperature.getMaxTemp(), 0.01);
    }

    @Test
    public void failuresReachTheErrorCallbacks() throws Exception {
        WeatherClient client = client();
        WeatherRequest atlantis = new WeatherRequest("Atlantis");
        client.getCurrentCondition(atlantis, on(WeatherClient.WeatherEventListener.class));
        answer("onWeatherError");
        client.getForecast10DayWeather(atlantis, on(WeatherClient.ForecastWeatherEventListener.class));
        answer("onWeatherError");
        client.getHourForecastWeather(atlantis, on(WeatherClient.HourForecastWeatherEventListener.class));
        answer("onWeatherError");

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        try {
            client.searchCityByLocation(WeatherClient.createDefaultCriteria(), on(WeatherClient.CityEventListener.class));
            fail("no provider is enabled");
        } catch (LocationProviderNotFoundException expected) {
        }

        client.getImage("http://nowhere.example/radar.gif", on(WeatherClient.WeatherImageListener.class));
        assertNotNull(answer("onConnectionError"));

        String port = System.getProperty("http.proxyPort");
        try (ServerSocket busy = new ServerSocket(0)) {
            // a proxy that answers 503 Service Unavailable
            new Thread(() -> {
                try (Socket s = busy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!in.readLine().isEmpty()) { }
                    s.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 4\r\nConnection: close\r\n\r\nbusy".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            System.setProperty("http.proxyPort", String.valueOf(busy.getLocalPort()));
            client.getCurrentCondition(AT_MADRID, on(WeatherClient.WeatherEventListener.class));
            assertNotNull(answer("onConnectionError"));
            busy.close(); // and now a closed proxy port
            client.getForecast10DayWeather(AT_MADRID, on(WeatherClient.ForecastWeatherEventListener.class));
            assertNotNull(answer("onConnectionError"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
