/*
 * Caches the five text views of one alarm row so binding skips repeated lookups.
 */
package com.lordetia.weatherapp.adapter;

import android.widget.TextView;

public class AlarmHolder {
	TextView title;
	TextView time;	
	TextView oldValue;
	TextView current;
	TextView target;
}
