package com.lordetia.weather.callback;

import com.a.a.aa;
import com.a.a.u;
import com.survivingwithandroid.weather.lib.WeatherClient;

/**
 * Forwards any request failure to the listener as a connection error, passing only the failure's
 * cause.
 */
class WeatherErrorHandler implements u
  {
    final WeatherHttpClient client;
    private final WeatherClient.WeatherEventListener listener;

    WeatherErrorHandler(WeatherHttpClient client, WeatherClient.WeatherEventListener listener)
    {
      this.client = client;
      this.listener = listener;
    }

    @Override
    public void a(aa error)
    {
      this.listener.onConnectionError(error.getCause());
    }
  }
