/*
 * Tests the four tabs of the main screen against Madrid's canned weather: current conditions, the
 * ten-day forecast, the hourly list and the almanac. Each test opens MainActivity and reaches the
 * fragments through their static getInstance methods and static caches such as currentWeather,
 * forecast and forecastObj. Because that data arrives asynchronously, each test waits on a visible
 * result before asserting. Other tests cover a second main screen that reads the cached data,
 * leaving the screen while a location search is still running, first-run location handling with
 * GPS off and on, the large-font layout, and rows that are recycled after their rain data is
 * removed.
 */
package com.lordetia.weatherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordetia.weatherapp.activity.HourlyForecastActivity;
import com.lordetia.weatherapp.fragment.AlmanacFragment;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;
import com.android.volley.NetworkDispatcher;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.Weather;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends WeatherTestSupport {

    /**
     * Reads a text view inside a fragment's view; the overload below does the same for a list row.
     */
    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * setup runs the activity through create, start and resume, so the fragments have their views.
     */
    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void currentTabShowsWeatherHistoryAndClouds() {
        // The saved city makes the screen load Madrid rather than search for a location.
        saveCity(MADRID);
        open();
        CurrentWeatherFragment f = CurrentWeatherFragment.getInstance();
        // History and clouds are waited on as well, so the assertions below do not race their
        // arrival.
        waitFor(() -> text(f, R.id.historyMax).length() > 0 && text(f, R.id.clouds).length() > 0);
        assertEquals("12", text(f, R.id.temp));
        assertEquals("°C", text(f, R.id.tempUnit));
        assertEquals("Partly\nCloudy", text(f, R.id.descrWeather));
        assertEquals("12 °C", text(f, R.id.tempMax));
        assertEquals("4 °C", text(f, R.id.tempMin));
        assertEquals("14 kph", text(f, R.id.windSpeed));
        assertEquals("315° (NW)", text(f, R.id.windDeg));
        assertEquals("65%", text(f, R.id.humidity));
        assertEquals("1016.00 mb", text(f, R.id.pressure));
        assertEquals("08:27", text(f, R.id.sunrise));
        assertEquals("Moon: Waxing Crescent, 6 days old, illuminated %38", text(f, R.id.moonphase));
        assertNotNull(((ImageView) f.getView().findViewById(R.id.moonphaseimg)).getDrawable());
        assertEquals("Elevation:667m Latitude:40.42 Longitude:-3.7", text(f, R.id.elev));
        assertEquals("13 °C", text(f, R.id.historyMax));
        assertEquals("3 °C", text(f, R.id.historyMin));
        assertEquals("45%", text(f, R.id.clouds));
        waitFor(() -> ((ImageView) f.getView().findViewById(R.id.imgWeather)).getDrawable() != null);

        // Re-rendering with a speed of 3.06 must keep the fraction, which shows the display is not
        // rounded to a whole number.
        CurrentWeatherFragment.currentWeather.weather.wind.setSpeed(3.06f);
        f.showCurrentWeather(CurrentWeatherFragment.currentWeather);
        assertEquals("3.06 kph", text(f, R.id.windSpeed));
    }

    @Test
    public void secondMainScreenShowsTheCachedWeatherAndHours() {
        saveCity(MADRID);
        open();
        // Both static caches are filled before the second screen opens.
        waitFor(() -> CurrentWeatherFragment.currentWeather != null && HourForecastFragment.forecast != null);
        // the alarm opens a second main screen, with new pages, while the first still stands
        Bundle alarm = new Bundle();
        alarm.putStringArrayList("alarm", new ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("bundle", alarm);
        // The second screen's new fragments are asserted at once, with no waiting, so they must
        // render from the cached static data.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Fragment current = CurrentWeatherFragment.getInstance();
        assertEquals(View.VISIBLE, current.getView().findViewById(R.id.mainrelative).getVisibility());
        assertEquals("12", text(current, R.id.temp));
        ListView hours = (ListView) HourForecastFragment.getInstance().getView().findViewById(R.id.hourlyforecastlist);
        // The hourly list holds 48 rows.
        assertEquals(48, hours.getAdapter().getCount());
    }

    @Test
    public void leavingDuringLocationSearchDropsTheAnswers() throws InterruptedException {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off while the screen is created, so no search starts on create. It is switched on
        // afterwards with a fix in London.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        // the searches start, and the screen is left before they answer
        CurrentWeatherFragment.getInstance().refresh();
        ForecastFragment.getInstance().refresh();
        // The screen is destroyed before the searches answer. The loop then idles the main looper
        // 20 times with 50 ms sleeps, about one second, so any late answer would be delivered;
        // cityid staying null shows the answers were dropped.
        main.destroy();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(null, prefs().getString("cityid", null));
    }

    @Test
    public void withoutSavedCityGpsOffAsksAndGpsOnLocates() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With no saved city and GPS off, the screen toasts the chooselocation string; it is
        // destroyed straight away.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(app.getString(R.string.chooselocation), ShadowToast.getTextOfLatestToast());

        // With permission granted and a GPS fix in London, opening the screen locates the city,
        // saves its id and shows London,GB.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location london = new Location(LocationManager.GPS_PROVIDER);
        london.setLatitude(51.5);
        london.setLongitude(-0.12);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, london);
        open();
        CurrentWeatherFragment f = CurrentWeatherFragment.getInstance();
        waitFor(() -> text(f, R.id.location).length() > 0);
        assertEquals("zmw:00000.1.03772", prefs().getString("cityid", null));
        assertEquals("London,GB", text(f, R.id.location));
    }

    @Test
    public void largeFontInflatesLargeLayout() {
        saveCity(MADRID);
        prefs().edit().putString("font_type", "Large").commit();
        MainActivity activity = open();
        CurrentWeatherFragment f = CurrentWeatherFragment.getInstance();
        waitFor(() -> text(f, R.id.temp).length() > 0);
        // 64sp is converted to pixels with the display metrics. A match within 0.01 shows the
        // large layout was inflated.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 64,
                activity.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) f.getView().findViewById(R.id.temp)).getTextSize(), 0.01);
        assertEquals("Chance\nof\nrain\n10 %", text(f, R.id.rainIcon));
    }

    @Test
    public void forecastTabListsTenDaysAndOpensTheTappedDay() {
        saveCity(MADRID);
        MainActivity activity = open();
        ListView list = (ListView) ForecastFragment.getInstance().getView().findViewById(R.id.forecastDays);
        // More than one child means row 1 is laid out and can be read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertEquals(10, list.getAdapter().getCount());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        TextView day = (TextView) list.getChildAt(1).findViewById(R.id.dayName);
        // Row 1 is tomorrow, shown as an abbreviated English day name such as "Tue".
        assertEquals(new SimpleDateFormat("E", Locale.ENGLISH).format(tomorrow.getTime()), day.getText().toString());
        assertEquals("Clear", ((TextView) list.getChildAt(1).findViewById(R.id.dayDescr)).getText().toString());
        assertEquals("11 °C", ((TextView) list.getChildAt(1).findViewById(R.id.dayTempMax)).getText().toString());
        assertEquals("3 °C", ((TextView) list.getChildAt(1).findViewById(R.id.dayTempMin)).getText().toString());
        ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.dayIcon);
        waitFor(() -> icon.getDrawable() != null);
        ((DayForecast) ForecastFragment.forecastObj.getForecast().get(2)).weather.rain = new Weather.Rain[0];
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Rain:0%", text(row, R.id.dayRain));
        assertEquals("", text(list.getAdapter().getView(2, row, list), R.id.dayRain));

        // Tapping row 1 must start HourlyForecastActivity with day 1's mday as an extra.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        String mday = ((DayForecast) ForecastFragment.forecastObj.getForecast().get(1)).mday;
        assertEquals(HourlyForecastActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mday, started.getStringExtra("mday"));

        HourlyForecastActivity hourly = Robolectric.buildActivity(HourlyForecastActivity.class, started).setup().get();
        ListView hours = (ListView) hourly.findViewById(R.id.hourlyforecastlist);
        waitFor(() -> hours.getAdapter() != null);
        assertEquals(24, hours.getAdapter().getCount());
        // After the last of the 24 rows is rendered, the first word of the date label must be that
        // mday.
        hours.getAdapter().getView(23, null, hours);
        TextView date = (TextView) hourly.findViewById(R.id.hourlydate);
        assertEquals(mday, date.getText().toString().split(" ")[0]);
    }

    @Test
    public void hourlyTabListsEveryHourWithDateLabel() {
        saveCity(MADRID);
        open();
        HourForecastFragment f = HourForecastFragment.getInstance();
        ListView list = (ListView) f.getView().findViewById(R.id.hourlyforecastlist);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(48, list.getAdapter().getCount());
        // The first row is the next hour in Madrid time; for example, at 14:20 local time it reads
        // "15:00 ".
        ZonedDateTime first = ZonedDateTime.now(ZoneId.of("Europe/Madrid")).plusHours(1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Each pair holds a view id written as a string and its expected text; the loop parses the
        // id back.
        String[][] expected = {
            {"" + R.id.dayDate, first.getHour() + ":00 "}, {"" + R.id.dayTempMax, "5 °C"},
            {"" + R.id.dayCloud, "45%"}, {"" + R.id.dayDescr, "Partly Cloudy"}, {"" + R.id.dayRain, "Rain0"},
            {"" + R.id.textView1, "Chance of rain: 10 %"}, {"" + R.id.textView2, "Humidity: 88.0%"},
            {"" + R.id.textView3, "Dew point: 3.0"}, {"" + R.id.textView4, "Feels like: 4 °C"},
            {"" + R.id.textView5, "UV index: 0.0 UV"}, {"" + R.id.textView33, "Wind speed: NW,11.0 kph"},
            {"" + R.id.textView7, "Clouds: 45 %"}};
        for (String[] e : expected)
            assertEquals(e[1], ((TextView) row.findViewById(Integer.parseInt(e[0]))).getText().toString());
        waitFor(() -> ((ImageView) row.findViewById(R.id.dayIcon)).getDrawable() != null);
        // The date label uses "d MMMM EEEE", for example "5 March Tuesday".
        assertEquals(first.format(DateTimeFormatter.ofPattern("d MMMM EEEE", Locale.ENGLISH)), text(f, R.id.hourlydate));
        // Hour 1 loses its rain data, so rebinding the recycled row must clear both the rain text
        // and the chance-of-rain text.
        HourForecastFragment.forecast.getHourForecast(1).weather.rain = new Weather.Rain[0];
        list.getAdapter().getView(1, row, list);
        assertEquals("", text(row, R.id.dayRain));
        assertEquals("", text(row, R.id.textView1));
    }

    @Test
    public void almanacTabShowsNormalsRecordsAndDays() {
        saveCity(MADRID);
        open();
        AlmanacFragment f = AlmanacFragment.getInstance();
        // Waits for both the yesterday record and today's high, which can arrive separately.
        waitFor(() -> text(f, R.id.yesterday_hrecord).length() > 0 && text(f, R.id.hcurrent).length() > 0);
        assertEquals("12.0 °C", text(f, R.id.hcurrent));
        assertEquals("11 °C", text(f, R.id.haverage));
        assertEquals("4.0 °C", text(f, R.id.lcurrent));
        assertEquals("2 °C", text(f, R.id.laverage));
        assertEquals("7 °C", text(f, R.id.highdew));
        assertEquals("0 °C", text(f, R.id.lowdew));
        assertEquals("0.0 mm", text(f, R.id.rainamount));
        assertEquals("0.0 mm", text(f, R.id.snowamount));
        assertEquals("13.0 °C", text(f, R.id.yesterday_hcurrent));
        assertEquals("19 °C (1989)", text(f, R.id.yesterday_hrecord));
        assertEquals("3.0 °C", text(f, R.id.yesterday_lcurrent));
        assertEquals("-8 °C (1963)", text(f, R.id.yesterday_lrecord));
        // the dew points are yesterday's, so their rows stand after the yesterday rows
        ViewGroup table = (ViewGroup) f.getView().findViewById(R.id.lordetia).getParent();
        View lowRecordRow = (View) f.getView().findViewById(R.id.yesterday_lrecord).getParent();
        // The high dew row's index in the shared table must be greater than the yesterday low
        // record row's index.
        assertTrue(table.indexOfChild((View) f.getView().findViewById(R.id.highdew).getParent()) > table.indexOfChild(lowRecordRow));

        // Live NetworkDispatcher threads are counted before three reloads; the count must not
        // grow, so the reloads do not leave extra dispatchers running.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        for (int i = 0; i < 3; i++)
            f.reloadAlmanac();
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count() <= dispatchers);
    }
}
