/*
 * Holds one process-wide weather client and its configuration, each built lazily and cached.
 * getWeatherConfig reads the language and unit preferences once and applies defaults.
 * getWeatherClient builds the library client from that config with the HTTP client class from the
 * callback package. MainActivity and TabPagerAdapter read the config's lang to set the UI locale,
 * so every caller shares the cached values until a setter replaces them.
 */
package com.lordetia.weatherapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lordetia.weather.callback.WeatherHttpClient;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.provider.wunderground.WeatherUndergroundProviderType;

import java.util.Locale;

//Singleton

public class WeatherClientManager {

    private WeatherClient weatherClient;
    private WeatherConfig weatherConfig;

    private static WeatherClientManager instance;

    private WeatherClientManager(){
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static WeatherClientManager getInstance(){
        if (instance == null)
            instance = new WeatherClientManager();
        return instance;
    }

    public WeatherClient getWeatherClient(Context context) {

        // Once built, the client is returned as is; the context passed to later calls is not used.
        if (this.weatherClient != null)
            return this.weatherClient;

        WeatherClient.ClientBuilder builder = new WeatherClient.ClientBuilder();

        try {

            //inicializamos web client
            this.weatherClient = builder.attach(context)
                    .config(this.getWeatherConfig(context))
                    .provider(new WeatherUndergroundProviderType()) //This is for wunderground.com
                    .httpClient(WeatherHttpClient.class).build()
            ;

        } catch (WeatherProviderInstantiationException e) {
            // On failure the stack trace is printed and the field stays null, so this call returns
            // null and the next call tries the build again.
            e.printStackTrace();
        }

        return this.weatherClient;

    }

    /**
     * Replaces the cached weather client.
     */
    public void setWeatherClient(WeatherClient weatherClient) {
        this.weatherClient = weatherClient;
    }

    /**
     * Stablish the weather configuration settings
     */
    public void setWeatherConfig(WeatherConfig weatherConfig) {
        this.weatherConfig = weatherConfig;
    }

    /**
     * Loads weather config settings from device
     */
    public WeatherConfig getWeatherConfig(Context context) {

        // Preferences are read only on the first call; afterwards the cached config is returned
        // until setWeatherConfig replaces it.
        if (this.weatherConfig != null)
            return this.weatherConfig;

        this.weatherConfig = new WeatherConfig();
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(context);
        // "XX" marks an unset language preference; the unit preference defaults to "c".
        String lang = data.getString("summary_lang", "XX").toUpperCase();
        String unitSystem = data.getString("unitSystem", "c").toUpperCase();
        String deviceLang = Locale.getDefault().getLanguage().toUpperCase();
        String[] langValues =  context.getResources().getStringArray(R.array.lang_values);

        // Only for an unset preference: the device language is matched case-insensitively against
        // R.array.lang_values, and the last match wins, in the array's spelling. For example,
        // device language "es" becomes "ES" and matches an entry "es" if the array has one.
        if (lang.equals("XX") ) {
            for (int i = 0; i < langValues.length; i++)
                if (langValues[i].equalsIgnoreCase(deviceLang))
                    lang = langValues[i];
        }

        // With no preference and no match, the language falls back to "EN".
        if (lang.equals("XX") )
            lang = "EN";

        // "c", in either case, selects metric units; any other value, such as "f", selects
        // imperial units.
        if (unitSystem.equalsIgnoreCase("c"))
            this.weatherConfig.unitSystem = WeatherConfig.UNIT_SYSTEM.M;
        else
            this.weatherConfig.unitSystem = WeatherConfig.UNIT_SYSTEM.I;

        this.weatherConfig.lang = lang;
        // Requests at most five results and five forecast days.
        this.weatherConfig.maxResult = 5;
        this.weatherConfig.numDays = 5;
        this.weatherConfig.ApiKey = "YOUR_WUNDERGROUND_API_KEY";


        return this.weatherConfig;
    }
}
