package com.lordetia.weather.callback;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.survivingwithandroid.weather.lib.WeatherClient;

/**
 * Forwards any request failure to the listener as a connection error, passing the failure's cause,
 * or the failure itself when it has none (a non-200 answer or a timeout).
 */
class WeatherErrorHandler implements Response.ErrorListener
  {
    final WeatherHttpClient client;
    private final WeatherClient.WeatherEventListener listener;

    WeatherErrorHandler(WeatherHttpClient client, WeatherClient.WeatherEventListener listener)
    {
      this.client = client;
      this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
      this.listener.onConnectionError(error.getCause() != null ? error.getCause() : error);
    }
  }
