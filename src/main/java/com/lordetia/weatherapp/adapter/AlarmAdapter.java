/*
 * Shows alarm records, each stored as one string, as list rows: each string is split on "@" into
 * five fields that fill five text views. Row views are recycled, and an AlarmHolder kept in each
 * view's tag saves the view lookups on later binds.
 */
package com.lordetia.weatherapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.survivingwithandroid.weather.lib.WeatherConfig;

import java.util.ArrayList;

public class AlarmAdapter extends ArrayAdapter {

	private Context context;
	private SharedPreferences preferences;

	ArrayList alarms;
	WeatherConfig weatherConfig;

	/**
	 * No list is passed to ArrayAdapter, so the count and the items come only from the given
	 * alarms list. The field keeps a reference to that list, so later changes to it show on the
	 * next redraw.
	 */
	public AlarmAdapter(ArrayList alarms, Context context) {
		super(context, R.layout.alarm_layout);
		this.context = context;
		this.alarms = alarms;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

	}

	/**
	 * The entry is cast to String, so each element of alarms must be a string.
	 */
	public String getAlarm(int pos) {
		return (String) alarms.get(pos);
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int i) {
		return getAlarm(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmHolder holder = null;

		if (convertView == null) {

			holder = new AlarmHolder();

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.alarm_layout, parent, false);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			holder.oldValue = (TextView) convertView
					.findViewById(R.id.oldvalue);
			holder.current = (TextView) convertView.findViewById(R.id.current);
			holder.target = (TextView) convertView.findViewById(R.id.target);
			convertView.setTag(holder);

		} else
			holder = (AlarmHolder) convertView.getTag();

		weatherConfig = WeatherClientManager.getInstance().getWeatherConfig(
				context);

		String alarm = getAlarm(position);

		// A string like "Rain@10@50@30@14:00" gives five parts, with the time "14:00" in the last
		// one.
		String[] values = alarm.split("@");

		// Any other part count leaves the texts untouched, so a recycled row keeps the text of the
		// alarm it showed before.
		if (values.length == 5) {

			// title@oldValue@target@current@time

			holder.time.setText(values[4]);
			holder.oldValue.setText(values[1]);
			holder.current.setText(values[3]);
			holder.target.setText(values[2]);

			holder.title.setText(values[0]);

		}

		return convertView;
	}

}
