/*
 * Lists cities as rows reading "name,country", such as "Rome,Italy", and gives each row an id
 * taken from its city's id.
 */
package com.lordetia.weatherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CityAdapter extends ArrayAdapter {

	private Context context;

	private List cities;

	public CityAdapter(Context context, List cities) {
		super(context, R.layout.row_city_layout, cities);
		this.cities = cities;
		this.context = context;
	}

	public City getCity(int pos) {
		return (City) cities.get(pos);
	}

	/**
	 * Replaces only this field. getCount, getItem and getView read it, while the list held by
	 * ArrayAdapter stays the one from the constructor.
	 */
	public void setCities(List cities) {
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int i) {
		return getCity(i);
	}

	@Override
	public long getItemId(int i) {
		City city = (City) cities.get(i);
		// Hashes the city id string, so two cities with equal ids get the same item id.
		return city.getId().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.row_city_layout, parent, false);

		}
		City city = (City) cities.get(position);

		TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
		cityName.setText(city.getName() + "," + city.getCountry());

		return convertView;
	}

}
