/*
 * Holds one public static integer default value, starting at one.
 */
package com.lordetia.weatherapp.constants;

/**
 * Default values.
 */

public class Defaults {

    public static int defaultValue = 1;
}
