/*
 * Shows hourly forecasts as rows, either every hour or only the hours of one day of the month,
 * chosen by the day argument. Each bind turns the 12-hour civil time into an hour from 0 to 23 and
 * picks a period of day from it to choose the row background. It then fills the temperature,
 * clouds, rain, humidity, dew point, feels-like, wind, UV and sky fields. A row's holder is stored
 * in its view tag at the end of getView and read back when the view is recycled. The date text
 * view passed in lies outside the list and is overwritten on every bind.
 */
package com.lordetia.weatherapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.WeatherClientManager;
import com.lordetia.weatherapp.screen.WeatherFormats;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.model.BaseWeather;
import com.survivingwithandroid.weather.lib.model.HourForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HourForecastAdapter extends ArrayAdapter {

	private Context context;
	private SharedPreferences preferences;
	private List hours;
	private String day;
	private TextView dateView;
	private BaseWeather.WeatherUnit unit;
	/**
	 * Refreshed from WeatherClientManager on each getView and passed to the temperature and wind
	 * formatters.
	 */
	WeatherConfig weatherConfig;
	private static final SimpleDateFormat dayNameFormat = new SimpleDateFormat(
			"E");
	private static final SimpleDateFormat dayDateFormat = new SimpleDateFormat(
			"dd/MMM");

	public HourForecastAdapter(WeatherHourForecast hourForecast,
			Context context, String day, TextView date) {
		super(context, R.layout.row_forecast_layout);
		this.day = day;
		this.context = context;
		this.unit = hourForecast.getUnit();
		dateView = date;
		// "all" keeps the full hourly list. Any other value is matched against each entry's mday,
		// so day must not be null.
		if (day.equals("all")) {
			hours = hourForecast.getHourForecast();
		} else {
			hours = forecastsForDay(hourForecast);
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	// converts a 12-hour time such as "3:00 PM" to an hour from 0 to 23
	private int parseHour(String h) {
		// "3:00 PM" gives 3, then 15 because it is PM without "12". "12:30 AM" gives 0, and "12:30
		// PM" stays 12.
		String[] hvalues = h.split(":");

		int hour = Integer.parseInt(hvalues[0]);

		if (h.contains("PM")) {
			if (!h.contains("12"))
				hour += 12;
		} else {
			if (h.contains("12"))
				hour = 0;
		}

		return hour;
	}

	/**
	 * Collects every entry whose day matches the day given to the constructor, in list order. The
	 * first pass must find an exact match to set vday. If none matches, vday stays null,
	 * equalsIgnoreCase(null) is false for every entry, and the result is empty.
	 */
	private List forecastsForDay(WeatherHourForecast hforecast) {

		List forecasts = new ArrayList();
		String vday = null;
		Iterator it = hforecast.getHourForecast().iterator();
		while (it.hasNext()) {
			HourForecast h = (HourForecast) it.next();
			if (h.mday.equals(this.day)) {
				vday = h.mday;
				break;
			}
		}
		it = hforecast.getHourForecast().iterator();
		while (it.hasNext()) {
			HourForecast h = (HourForecast) it.next();
			if (h.mday.equalsIgnoreCase(vday)) {
				forecasts.add(h);
			}
		}

		return forecasts;
	}

	public HourForecast getHour(int pos) {
		return (HourForecast) hours.get(pos);
	}

	@Override
	public int getCount() {
		return hours.size();
	}

	@Override
	public Object getItem(int i) {
		return getHour(i);
	}

	/**
	 * Night, evening and noon each have their own drawable; "day" and any other period get
	 * layout_current.
	 */
	private void applyBackground(String period, RelativeLayout rl) {

		if (period.equals("night")) {
			rl.setBackgroundResource(R.drawable.layout_night);

		} else if (period.equals("evening")) {
			rl.setBackgroundResource(R.drawable.layout_evening);
		} else if (period.equals("noon"))
			rl.setBackgroundResource(R.drawable.layout_noon);
		else			
			rl.setBackgroundResource(R.drawable.layout_current);

	}

	/**
	 * Splits the day into four six-hour bands: 0–5 night, 6–11 day, 12–17 noon and 18–23 evening.
	 * An hour outside 0–23 stays "day".
	 */
	private String periodOfDay(int hour) {
		String period = "day";

		if (hour >= 0 && hour < 6)
			period = "night";
		else if (hour >= 6 && hour < 12)
			period = "day";
		else if (hour >= 12 && hour < 18)
			period = "noon";
		else if (hour >= 18 && hour < 24)
			period = "evening";

		return period;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HourForecastHolder holder = null;

		if (convertView == null) {

			holder = new HourForecastHolder();

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.row_hourlyforecast, parent, false);
			holder.time = (TextView) convertView.findViewById(R.id.dayDate);
			holder.icon = (ImageView) convertView.findViewById(R.id.dayIcon);
			holder.temp = (TextView) convertView.findViewById(R.id.dayTempMax);
			holder.cloud = (TextView) convertView.findViewById(R.id.dayCloud);
			holder.descr = (TextView) convertView.findViewById(R.id.dayDescr);
			holder.rain = (TextView) convertView.findViewById(R.id.dayRain);
			holder.rainPop = (TextView) convertView.findViewById(R.id.textView1);
			holder.humidity = (TextView) convertView.findViewById(R.id.textView2);
			holder.dewPoint = (TextView) convertView.findViewById(R.id.textView3);
			holder.feelsLike = (TextView) convertView.findViewById(R.id.textView4);
			holder.uvIndex = (TextView) convertView.findViewById(R.id.textView5);
			holder.extraInfo = (TextView) convertView.findViewById(R.id.textView6);
			holder.wind = (TextView) convertView.findViewById(R.id.textView33);

			holder.clouds = (TextView) convertView.findViewById(R.id.textView7);

			holder.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.rowhourlylayout);
			holder.nightLayout = (RelativeLayout) convertView
					.findViewById(R.drawable.layout_night);
			holder.eveningLayout = (RelativeLayout) convertView
					.findViewById(R.drawable.layout_evening);
			holder.noonLayout = (RelativeLayout) convertView
					.findViewById(R.drawable.layout_noon);

		} else
			holder = (HourForecastHolder) convertView.getTag();

		weatherConfig = WeatherClientManager.getInstance().getWeatherConfig(
				context);

		HourForecast hour = getHour(position);

		int hourInt = parseHour(hour.civil);

		String period = periodOfDay(hourInt);

		// For "3:00 PM" this gives "15:00 ", keeping the space that stood before the removed PM.
		String h = hourInt + ":"
				+ hour.civil.split(":")[1].replace("AM", "").replace("PM", "");

		// Each bind overwrites the shared date view, so it ends up showing the date of the last
		// row bound.
		dateView.setText(hour.mday + " " + hour.monthname + " " + hour.weekday);
		dateView.setTextColor(Color.BLACK);

		// The background is applied to the first non-null layout, checked in this order.
		if (holder.rowLayout != null)
			applyBackground(period, holder.rowLayout);
		else if (holder.nightLayout != null)
			applyBackground(period, holder.nightLayout);
		else if (holder.eveningLayout != null)
			applyBackground(period, holder.eveningLayout);
		else if (holder.noonLayout != null)
			applyBackground(period, holder.noonLayout);

		holder.time.setText(h);

		new AQuery(convertView).id(holder.icon).image(hour.weather.currentCondition.getIcon(), true, true, 0, 0, null,
				0, 0.0f);

		String tempStr = WeatherFormats.formatTemperature(
				hour.weather.temperature.getTemp(),
				unit.tempUnit, preferences, weatherConfig);
		holder.temp.setText(tempStr);
		holder.cloud.setText(hour.weather.clouds.getPerc() + "%");
		holder.descr.setText(hour.weather.currentCondition.getDescr());

		// Without rain data, the rain and rain chance texts are left empty.
		try {
			// A rain amount of 3.8 is shown as the rain label directly followed by 3, since the
			// cast drops the fraction.
			float rain = hour.weather.rain[0].getAmmount();
			holder.rain.setText(context.getString(R.string.rain)
					+ (int) rain);
			holder.rainPop.setText(context.getString(R.string.rainpop) + ": "
					+ hour.weather.rain[0].getPop() + " %");
		} catch (Throwable t) {
			holder.rain.setText("");
			holder.rainPop.setText("");
		}
		
		holder.humidity.setText(context.getString(R.string.humidity) + ": "
				+ hour.weather.currentCondition.getHumidity() + "%");
		holder.dewPoint.setText(context.getString(R.string.dewpoint) + ": "
				+ hour.weather.currentCondition.getDewPoint());

		String feelslike = WeatherFormats.formatTemperature(
				hour.weather.currentCondition.getFeelsLike(),
				unit.tempUnit, preferences, weatherConfig);
		holder.feelsLike.setText(context.getString(R.string.feelslike) + ": "
				+ feelslike);
		String windUnit = unit.speedUnit;

		// "xxx" marks that no wind unit preference is saved; only then are the raw speed and the
		// provider's unit kept.
		String windUnitPref = preferences.getString(
				"wind_speed_metric_unit", "xxx");

		float winspeed = hour.weather.wind.getSpeed();
		String winddir = hour.weather.wind.getWinddir();

		String lang = WeatherClientManager.getInstance()
				.getWeatherConfig(context).lang;

		String windSpeedStr = winspeed + "";

		// With a saved preference, both the number and its unit label come from WeatherFormats for
		// that unit.
		if (!windUnitPref.equals("xxx")) {

			windSpeedStr = WeatherFormats.formatWindSpeed(windUnitPref,
					winspeed, weatherConfig);

			windUnit = WeatherFormats.localizeWindSpeedUnit(windUnitPref,
					winspeed, context);
		}

		else if (lang.contains("tr") || lang.contains("TR")) {
			// For a Turkish language code with no saved preference, the provider's "kph" label is
			// replaced by WeatherFormats.speedUnit; other units stay as given.
			if (windUnit.equals("kph"))
				windUnit = WeatherFormats.speedUnit;
		}

		String dirWind = winddir;

		// The direction is converted only for a Turkish language code, tested as a substring of
		// lang.
		if (lang.contains("tr") || lang.contains("TR")) {
			dirWind = WeatherFormats.convertWindDirection(dirWind);
		}

		// Builds text such as the label followed by ": NW,12.5 kph", where the raw float is
		// printed by string concatenation.
		String wind = context.getString(R.string.windspeed) + ": " + dirWind
				+ "," + windSpeedStr + " " + windUnit;

		holder.wind.setText(wind);
		holder.uvIndex.setText(context.getString(R.string.uvindex) + ": "
				+ hour.weather.currentCondition.getUV() + " UV");
		holder.clouds.setText(context.getString(R.string.clouds) + ": "
				+ hour.weather.currentCondition.getSky() + " %");

		// Hidden on every bind, so the extra info field never shows in these rows.
		holder.extraInfo.setVisibility(View.GONE);

		// Stored after binding so a recycled view hands back this holder; a fresh view's holder
		// reaches the tag only here.
		convertView.setTag(holder);

		return convertView;
	}
}
