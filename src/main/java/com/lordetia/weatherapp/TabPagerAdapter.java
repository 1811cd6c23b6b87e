/*
 * Supplies MainActivity's pager with its four pages and their tab titles. Pages 0 to 2 come from
 * the fragment singletons for current weather, forecast and hourly forecast. Every other index
 * gets the almanac, which is also registered as MainActivity's almanac callback. Titles are read
 * from resources after the configured language has been applied.
 */
package com.lordetia.weatherapp;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.lordetia.weatherapp.fragment.AlmanacFragment;
import com.lordetia.weatherapp.fragment.CurrentWeatherFragment;
import com.lordetia.weatherapp.fragment.ForecastFragment;
import com.lordetia.weatherapp.fragment.HourForecastFragment;

import java.util.Locale;

public class TabPagerAdapter extends FragmentPagerAdapter {

    Context context;
    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    // POSITION_NONE: pages are always recreated
    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so notifyDataSetChanged, called from MainActivity.onStart,
        // makes the pager instantiate each page again instead of keeping the old ones.
        return POSITION_NONE;
      }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;

        switch(i){
            case 0: //Current Weather
                fragment = CurrentWeatherFragment.getInstance();
                break;
            case 1: //Forecast
                fragment = ForecastFragment.getInstance();
                break;
            case 2: //Hourly Forecast
                fragment = HourForecastFragment.getInstance();
                break;
            default: //Almanac
                AlmanacFragment almanac = AlmanacFragment.getInstance();
                fragment = almanac;
                // The almanac page doubles as MainActivity's static callback for startAlmanac and
                // stopAlmanac, so it is registered as soon as the pager asks for this page.
                MainActivity.almanacFragment = almanac;
                break;
        }

        return  fragment;
    }

    @Override
    public int getCount() {
        // Fixed at four; MainActivity adds one tab per page and retitles tabs 0 to 3 by index, so
        // those must change together.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {


        String title = "";
        // Each title call resets the process default locale and the context's resource
        // configuration from the cached config's lang. For example, with lang "ES" the tab strings
        // resolve from Spanish resources, if they exist. This also changes the locale for the rest
        // of the app.
        Locale locale = new Locale(WeatherClientManager.getInstance().getWeatherConfig(context).lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());

        switch (position){
            case 0:
                title = context.getResources().getString(R.string.tab_current);
                break;
            case 1:
                title = context.getResources().getString(R.string.tab_forecast);
                break;
            case 2:
                title = context.getResources().getString(R.string.hourlyweatherdesc);
                break;
            default:
                title = context.getResources().getString(R.string.almanac);
                break;

        }
        return title;
    }
}
