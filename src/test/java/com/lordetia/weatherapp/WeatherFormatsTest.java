/*
 * Checks WeatherFormats' conversions and display choices against the app's own preference arrays,
 * so every offered entry is tested in the order the resources list it. Temperature cases go
 * through the shared preferences from WeatherTestSupport. The wind, pressure, direction and color
 * cases call the static formatters directly, with a metric or imperial WeatherConfig built once
 * for the class.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherFormatsTest extends WeatherTestSupport {

    /**
     * Only unitSystem is set; it tells the formatters whether the values passed in are metric or
     * imperial.
     */
    private static WeatherConfig config(WeatherConfig.UNIT_SYSTEM system) {
        WeatherConfig config = new WeatherConfig();
        config.unitSystem = system;
        return config;
    }

    private static final WeatherConfig METRIC = config(WeatherConfig.UNIT_SYSTEM.M);
    private static final WeatherConfig IMPERIAL = config(WeatherConfig.UNIT_SYSTEM.I);

    /**
     * Reads the array from the Robolectric application's resources, so the tests follow whatever
     * entries the app's arrays hold.
     */
    private static String[] array(int id) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(id);
    }

    /**
     * A null preference writes nothing, so the formatter sees whatever is already stored. commit()
     * writes synchronously, so the value is in place before formatTemperature reads it.
     */
    private static String temperature(String preference, float t, String unit, WeatherConfig config) {
        if (preference != null)
            prefs().edit().putString("temp_metric_unit", preference).commit();
        return WeatherFormats.formatTemperature(t, unit, prefs(), config);
    }

    @Test
    public void temperatureFollowsTheUnitPreference() {
        // This runs before the test writes any preference. With none stored, 23.4 is rounded to 23
        // and the unit passed in is kept.
        assertEquals("23 °C", temperature(null, 23.4f, "°C", METRIC));
        String[] units = array(R.array.temp_metric_value);
        // Index 0 is expected to show Celsius and index 1 Fahrenheit: 20 °C stays 20 under the
        // first, and under the second becomes 20 × 1.8 + 32 = 68.
        assertEquals("20 " + units[0], temperature(units[0], 20f, "°C", METRIC));
        assertEquals("68 " + units[1], temperature(units[1], 20f, "°C", METRIC));
        // With the imperial config the input is read as Fahrenheit, so 68 °F shows as 20 under the
        // first entry and stays 68 under the second.
        assertEquals("20 " + units[0], temperature(units[0], 68f, "°F", IMPERIAL));
        assertEquals("68 " + units[1], temperature(units[1], 68f, "°F", IMPERIAL));
    }

    @Test
    public void windSpeedConvertsToEveryOfferedUnit() {
        String[] units = array(R.array.wind_speed_metric_value);
        // Expected strings for 36 kph, in the array's order; for example, 36 / 1.609 gives 22.4.
        // The length check fails first if an entry is added or removed.
        String[] from36kph = {"36", "22.4", "10", "32.8", "19.4"};
        assertEquals(from36kph.length, units.length);
        // The unit string is also the assertion message, so a failure names the entry that went
        // wrong.
        for (int i = 0; i < units.length; i++)
            assertEquals(units[i], from36kph[i], WeatherFormats.formatWindSpeed(units[i], 36f, METRIC));
        // An imperial speed is read as mph and converted to the first entry: 10 × 1.609 ≈ 16.1.
        assertEquals("16.1", WeatherFormats.formatWindSpeed(units[0], 10f, IMPERIAL));
    }

    @Test
    public void pressureConvertsToEveryOfferedUnit() {
        String[] units = array(R.array.pressure_metric_value);
        // Every entry is converted first, then all are compared in one assertArrayEquals with a
        // tolerance of 0.1.
        float[] from1013 = new float[units.length];
        for (int i = 0; i < units.length; i++)
            from1013[i] = WeatherFormats.convertPressure(units[i], 1013f);
        // The first two entries leave 1013 unchanged. 29.9 is 1013 / 33.864, the same factor
        // WeatherHttpClientTest uses for inches.
        assertArrayEquals(new float[] {1013f, 1013f, 759.9f, 29.9f, 759.9f}, from1013, 0.1f);
    }

    @Test
    public void windDirectionListsConvertKnownNamesOnly() {
        // The list is split on the comma, and the spaces around names don't matter. The converted
        // names are rejoined with a bare comma, with no space.
        assertEquals("K,GD", WeatherFormats.convertWindDirection("N, SE"));
        // Names with no conversion are dropped, so a list of only unknown or empty names gives an
        // empty string.
        assertEquals("", WeatherFormats.convertWindDirection("X, Y"));
        assertEquals("", WeatherFormats.convertWindDirection(","));
    }

    @Test
    public void temperatureColorBandsAreInCelsius() {
        // Bands are judged in Celsius: 9.9 is still blue, 24 is still green and 24.5 is already
        // red.
        assertEquals(R.drawable.line_shape_blue, WeatherFormats.getTemperatureColor(9.9f, METRIC));
        assertEquals(R.drawable.line_shape_green, WeatherFormats.getTemperatureColor(24f, METRIC));
        assertEquals(R.drawable.line_shape_red, WeatherFormats.getTemperatureColor(24.5f, METRIC));
        // Imperial input is converted first: 50 °F is exactly 10 °C and lands in green, so green
        // starts at 10. 77 °F is 25 °C, which is red.
        assertEquals(R.drawable.line_shape_green, WeatherFormats.getTemperatureColor(50f, IMPERIAL));
        assertEquals(R.drawable.line_shape_red, WeatherFormats.getTemperatureColor(77f, IMPERIAL));
    }
}
