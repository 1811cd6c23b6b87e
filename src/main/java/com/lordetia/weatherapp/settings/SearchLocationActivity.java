/*
 * Lets the user search for a city by name. onCreate binds the layout, takes the weather client
 * from WeatherClientManager, puts an empty CityAdapter on the list, and hands this activity to
 * listener objects for the editor action, search button, list items and location button.
 * searchCity shows the progress bar and sends the query with a SearchCityListener built from this
 * activity; cityAdapter and progressBar are package-visible.
 */
package com.lordetia.weatherapp.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.adapter.CityAdapter;
import com.survivingwithandroid.weather.lib.WeatherClient;

import java.util.ArrayList;

public class SearchLocationActivity extends Activity {

    WeatherClient weatherClient;
    private ListView cityList;
    CityAdapter cityAdapter;

    ProgressBar progressBar;

    /**
     * weatherClient and progressBar are set in onCreate, so this must not be called before
     * onCreate has run.
     */
    final void searchCity(String city) {
        progressBar.setVisibility(View.VISIBLE);
        weatherClient.searchCity(city, new SearchCityListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_location_activity);

        weatherClient = WeatherClientManager.getInstance().getWeatherClient(this);


        cityList = (ListView) findViewById(R.id.cityList);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);

        // Starts with an empty list so the ListView already has an adapter before any search
        // result exists.
        cityAdapter = new CityAdapter(this,
                new ArrayList<>());

        cityList.setAdapter(cityAdapter);
        ImageView imgSearch = (ImageView) findViewById(R.id.imgSearch);
        final EditText editTxt = (EditText) findViewById(R.id.cityEdtText);

        editTxt.setOnEditorActionListener(new SearchEditorActionListener(this));

        // The button listener receives the text field itself rather than its current text, which
        // is read only when the button is clicked.
        imgSearch.setOnClickListener(new SearchButtonClickListener(this,editTxt));
        cityList.setOnItemClickListener(new CityItemClickListener(this));

        ImageView imgLocSearch = (ImageView) findViewById(R.id.imgLocationSearch);
        imgLocSearch.setOnClickListener(new LocationSearchClickListener(this));
    }
}
