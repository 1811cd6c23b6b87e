/*
 * The fields are static, so one almanac is shared app-wide and each new reply overwrites the last;
 * every value is kept as the string received.
 */
package com.lordetia.weatherapp.screen;

/**
 * The almanac's normals and records for today, in Celsius and Fahrenheit, as the almanac
 * request returned them. AlmanacJsonListener writes them and AlmanacFragment shows them.
 */
public class AlmanacData {
	public static String highNormalC;
	public static String highNormalF;
	public static String highRecordC;
	public static String highRecordF;
	public static String highRecordYear;
	public static String lowNormalC;
	public static String lowNormalF;
	public static String lowRecordC;
	public static String lowRecordF;
	public static String lowRecordYear;
}
