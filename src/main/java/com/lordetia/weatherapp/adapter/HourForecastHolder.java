/*
 * Package-private fields, set and read directly by adapter code in the same package; the holder
 * itself has no logic.
 */
package com.lordetia.weatherapp.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of one forecast hour, kept as the row view's tag for reuse.
 */
public class HourForecastHolder {
	TextView time;
	ImageView icon;
	TextView temp;
	TextView cloud;
	TextView descr;
	TextView rain;
	TextView rainPop;
	TextView humidity;
	TextView dewPoint;
	TextView feelsLike;
	TextView uvIndex;
	TextView extraInfo;
	TextView wind;
	TextView clouds;
	RelativeLayout rowLayout;
	RelativeLayout nightLayout;
	RelativeLayout eveningLayout;
	RelativeLayout noonLayout;
}
