/*
 * Lists webcam entries as rows with country, state and city texts, reading each entry from the
 * list given to the constructor.
 */
package com.lordetia.weatherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordetia.weatherapp.R;
import com.survivingwithandroid.weather.lib.provider.wunderground.extresponse.WebcamFeatureResponse;

import java.util.List;

public class WebcamAdapter extends ArrayAdapter {

	private Context context;

	private List items;

	/**
	 * The same list object backs both ArrayAdapter and items; getCount, getItem and getView read
	 * items.
	 */
	public WebcamAdapter(Context context, List citymaps) {
		super(context, R.layout.fragment_webcam_citylist_row, citymaps);
		this.items = citymaps;
		this.context = context;
	}

	/**
	 * Each element must be a WebcamFeatureResponse, or the cast throws ClassCastException.
	 */
	public WebcamFeatureResponse getWebcam(int pos) {
		return (WebcamFeatureResponse) items.get(pos);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return getWebcam(i);
	}

	@Override
	public long getItemId(int i) {

		// ArrayAdapter returns the position itself, so ids follow row order and change when
		// entries move.
		return super.getItemId(i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and all three of its texts are set again below.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(
					R.layout.fragment_webcam_citylist_row, parent, false);

		}
		WebcamFeatureResponse item = (WebcamFeatureResponse) items.get(position);

		TextView country = (TextView) convertView.findViewById(R.id.country);
		TextView city = (TextView) convertView.findViewById(R.id.city);
		TextView state = (TextView) convertView.findViewById(R.id.state);

		country.setText(item.country);
		state.setText(item.state);
		city.setText(item.city);

		return convertView;
	}

}
