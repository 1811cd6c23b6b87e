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
import com.survivingwithandroid.weather.lib.model.DayForecast;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends WeatherTestSupport {

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void currentTabShowsWeatherHistoryAndClouds() {
        saveCity(MADRID);
        open();
        CurrentWeatherFragment f = CurrentWeatherFragment.getInstance();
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
    }

    @Test
    public void withoutSavedCityGpsOffAsksAndGpsOnLocates() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(app.getString(R.string.chooselocation), ShadowToast.getTextOfLatestToast());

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
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertEquals(10, list.getAdapter().getCount());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        TextView day = (TextView) list.getChildAt(1).findViewById(R.id.dayName);
        assertEquals(new SimpleDateFormat("E", Locale.ENGLISH).format(tomorrow.getTime()), day.getText().toString());
        assertEquals("Clear", ((TextView) list.getChildAt(1).findViewById(R.id.dayDescr)).getText().toString());
        assertEquals("11 °C", ((TextView) list.getChildAt(1).findViewById(R.id.dayTempMax)).getText().toString());
        assertEquals("3 °C", ((TextView) list.getChildAt(1).findViewById(R.id.dayTempMin)).getText().toString());
        ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.dayIcon);
        waitFor(() -> icon.getDrawable() != null);

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        String mday = ((DayForecast) ForecastFragment.forecastObj.getForecast().get(1)).mday;
        assertEquals(HourlyForecastActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(mday, started.getStringExtra("mday"));

        HourlyForecastActivity hourly = Robolectric.buildActivity(HourlyForecastActivity.class, started).setup().get();
        ListView hours = (ListView) hourly.findViewById(R.id.hourlyforecastlist);
        waitFor(() -> hours.getAdapter() != null);
        assertEquals(24, hours.getAdapter().getCount());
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
        ZonedDateTime first = ZonedDateTime.now(ZoneId.of("Europe/Madrid")).plusHours(1);
        android.view.View row = list.getAdapter().getView(0, null, list);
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
        assertEquals(first.format(DateTimeFormatter.ofPattern("d MMMM EEEE", Locale.ENGLISH)), text(f, R.id.hourlydate));
    }

    @Test
    public void almanacTabShowsNormalsRecordsAndDays() {
        saveCity(MADRID);
        open();
        AlmanacFragment f = AlmanacFragment.getInstance();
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
        assertTrue(table.indexOfChild((View) f.getView().findViewById(R.id.highdew).getParent()) > table.indexOfChild(lowRecordRow));
    }
}
