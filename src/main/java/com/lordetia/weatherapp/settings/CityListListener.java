/*
 * Takes the result of a city lookup and asks the alarm receiver for the current weather of the
 * first city found.
 */
package com.lordetia.weatherapp.settings;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient.CityEventListener;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

class CityListListener implements CityEventListener {
    private final Context context;
    final AlarmReceiver receiver;

    CityListListener(AlarmReceiver alarmReceiver,Context context) {
        this.receiver = alarmReceiver;
        this.context=context;
    }

    @Override
    public void onCityListRetrieved(List<City> list) {
        // An empty list leaves cityId null, and null is still passed on.
        String cityId = null;
        if (list.size() != 0) {
            cityId = list.get(0).getId();
        }
        receiver.requestCurrentWeather(context, cityId);
    }

    /**
     * Connection and weather errors do nothing, so no weather request follows a failed lookup.
     */
    @Override
    public void onConnectionError(Throwable th) {
    }

    @Override
    public void onWeatherError(WeatherLibException weatherLibException) {
    }
}
