/*
 * Turns a raw forecast response from the HTTP layer into a forecast object and reports it to a
 * forecast listener. When the response arrives, onResponse hands it to fetchForecast, which parses
 * it through the weather client held by the owning WeatherHttpClient. The listener then gets
 * either the parsed forecast or the parse exception.
 */
package com.lordetia.weather.callback;

import com.android.volley.Response;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

class ForecastRequestHandler
  implements Response.Listener
{
  final WeatherHttpClient client;
  private final WeatherClient.ForecastWeatherEventListener listener;

  ForecastRequestHandler(WeatherHttpClient client, WeatherClient.ForecastWeatherEventListener listener)
  {
    this.client = client;
    this.listener = listener;
  }

  public void fetchForecast(String response)
  {
    try
    {
      // Parsing goes through the owning client's weatherClient, so that field must be set before
      // any response arrives.
      WeatherForecast forecast = this.client.weatherClient.getForecastWeather(response);
      this.listener.onWeatherRetrieved(forecast);
      return;
    }
    catch (WeatherLibException e)
    {
      this.listener.onWeatherError(e);
    }
  }

  @Override
  public void onResponse(Object response)
  {
    // The cast assumes the request delivers its body as a String; any other type fails here,
    // before the listener is reached.
    fetchForecast((String)response);
  }
}
