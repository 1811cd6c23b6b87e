/*
 * Builds one row per day of a forecast: day name, date, icon, minimum and maximum temperature,
 * description and rain. Each row's date is today plus its position. The day name and date are
 * formatted in the locale of the language set in the shared weather config, which is read again on
 * each bind. Temperatures go through WeatherFormats with the forecast's unit and the user's
 * preferences.
 */
package com.lordetia.weatherapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.BaseWeather;
import com.survivingwithandroid.weather.lib.model.DayForecast;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class DayForecastAdapter extends ArrayAdapter {

	private Context context;
	private SharedPreferences preferences;
	private List forecasts;
	private BaseWeather.WeatherUnit unit;

	private SimpleDateFormat dayNameFormat = new SimpleDateFormat("E");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM");

	/**
	 * The unit is fixed from the forecast here and used for every row's temperatures. ArrayAdapter
	 * gets no list, so getCount below reads forecasts.
	 */
	public DayForecastAdapter(WeatherForecast forecast, Context context) {
		super(context, R.layout.row_forecast_layout);
		forecasts = forecast.getForecast();
		this.unit = forecast.getUnit();
		this.context = context;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

	

	}

	@Override
	public int getCount() {
		return forecasts.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.row_forecast_layout, parent,
					false);
			convertView.setTag(forecasts);
		}

		WeatherConfig config= WeatherClientManager.getInstance().getWeatherConfig(context);
		Locale locale = new Locale(config.lang);
		// This also changes the process-wide default locale, which affects later formatting
		// anywhere that relies on the default.
		Locale.setDefault(locale);
		// Both formats are recreated on each bind, so a change of config language shows on the
		// next redraw.
		dayNameFormat = new SimpleDateFormat("E", locale);
		dateFormat = new SimpleDateFormat("dd/MMM", locale);

		TextView dayName = (TextView) convertView.findViewById(R.id.dayName);
		TextView date = (TextView) convertView.findViewById(R.id.dayDate);
		ImageView icon = (ImageView) convertView.findViewById(R.id.dayIcon);
		TextView dayTempMin = (TextView) convertView
				.findViewById(R.id.dayTempMin);
		TextView dayTempMax = (TextView) convertView
				.findViewById(R.id.dayTempMax);
		TextView dayDescr = (TextView) convertView.findViewById(R.id.dayDescr);
		TextView dayRain = (TextView) convertView.findViewById(R.id.dayRain);

		DayForecast df = (DayForecast) forecasts.get(position);

		// the row shows today's date moved forward by its position
		Date currentDate = new Date(); 
		Calendar c = new GregorianCalendar();
		c.setTime(currentDate);		
		// Position 2 on a Monday gives Wednesday; the entry's own date fields are not read.
		c.add(Calendar.DATE, position);
		
		
		
		dayName
		.setText(dayNameFormat
				.format(c.getTime()));
		date.setText(dateFormat.format(c.getTime()));
			

		new AQuery(convertView).id(icon).image(
				df.weather.
				currentCondition.getIcon(), true, true,
				0, 0,
				null,
				0, 0.0f);

		String maxTempStr = WeatherFormats
				.formatTemperature(df.forecastTemp.max, unit.tempUnit,
						preferences,config);

		String minTempStr = WeatherFormats
				.formatTemperature(df.forecastTemp.min, unit.tempUnit,
						preferences,config);

		dayTempMin.setText(minTempStr);
		dayTempMax.setText(maxTempStr);

		dayDescr.setText(df.weather.currentCondition.getDescr());

		try {
			// A missing or empty rain array throws, and the catch below turns that into an empty
			// text. A value of 42.7 shows as the label followed by ":42%", since the cast drops
			// the fraction.
			float rain = df.weather.rain[0].getAmmount();
			dayRain.setText(context.getString(R.string.rain) + ":" + (int) rain + "%");
		} catch (Throwable t) {
			// without rain data the field is left empty
			dayRain.setText("");
		}
		
		return convertView;
	}

}
