/*
 * Opens HourlyForecastActivity for the day tapped in the forecast list, passing that day's mday
 * value as the "mday" extra.
 */
package com.lordetia.weatherapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordetia.weatherapp.activity.HourlyForecastActivity;
import com.survivingwithandroid.weather.lib.model.DayForecast;

import java.util.List;

class ForecastDayClickListener implements AdapterView.OnItemClickListener {
	
		
		final ForecastFragment fragment;
		
		ForecastDayClickListener(ForecastFragment fragment) {
			this.fragment = fragment;
		}
		

		@Override
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			
			Intent intent = new Intent(this.fragment.getActivity(), HourlyForecastActivity.class);
			@SuppressWarnings("unchecked")
			List<DayForecast> days = (List<DayForecast>)v.getTag();
			DayForecast day = days.get(position);
			
			intent.putExtra("mday", day.mday); 
			fragment.startActivity(intent);
			
			
		}

}
