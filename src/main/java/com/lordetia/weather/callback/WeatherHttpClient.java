/*
 * Implements the weather client on one Volley request queue. Each public call asks the provider
 * for a URL and queues an uncached GET. On reply it runs the provider's or a given parser on the
 * body and passes the result or error to the caller's listener. init must run before any request,
 * because it sets the provider, its config and the queue. get and errors hold the shared reply and
 * failure routing. Current conditions use WeatherErrorHandler and the ten-day forecast uses
 * ForecastRequestHandler instead.
 */
package com.lordetia.weather.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.provider.wunderground.WeatherUndergroundProvider;
import com.survivingwithandroid.weather.lib.provider.wunderground.extrequest.WebcamFeatureRequest;
import com.survivingwithandroid.weather.lib.provider.wunderground.extresponse.WebcamResponseParser;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.Date;
import java.util.function.Consumer;

/**
 * Sends every request through one Volley queue and hands the answer to the provider, which parses
 * it; Volley delivers on the main thread, so the listeners run there. A parse or service error
 * reaches onWeatherError, a failed request onConnectionError.
 */
public class WeatherHttpClient extends WeatherClient {

    /** The provider that builds the URLs and parses the answers (read by ForecastRequestHandler). */
    WeatherUndergroundProvider weatherClient;
    private Context context;
    private RequestQueue queue;

    @Override
    public void init(Context context, WeatherConfig config, WeatherUndergroundProvider provider) {
        // The application context is preferred so the queue and location lookups don't keep the
        // caller's context.
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        this.context = app != null ? app : context;
        this.weatherClient = provider;
        this.weatherClient.setConfig(config);
        // The queue is built last, once the provider has its config; every request method needs
        // both to be set.
        this.queue = Volley.newRequestQueue(this.context);
    }

    @Override
    public void updateWeatherConfig(WeatherConfig config) {
        weatherClient.setConfig(config);
    }

    @Override
    public void getCurrentCondition(WeatherRequest request, final WeatherEventListener listener) {
        // A body the provider can't parse goes to onWeatherError, and request failures go through
        // WeatherErrorHandler.
        send(new StringRequest(weatherClient.getCurrentConditionURL(request), body -> {
            try {
                listener.onWeatherRetrieved(weatherClient.getCurrentCondition(body));
            } catch (WeatherLibException e) {
                listener.onWeatherError(e);
            }
        }, new WeatherErrorHandler(this, listener)));
    }

    /**
     * Replies go to ForecastRequestHandler, which reads weatherClient; failures take the shared
     * errors routing.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getForecast10DayWeather(WeatherRequest request, ForecastWeatherEventListener listener) {
        // forecast10day answers with a "forecast" member, parsed by getForecastWeather
        send(new StringRequest(weatherClient.getForecast10DayURL(request),
                new ForecastRequestHandler(this, listener),
                errors(listener::onWeatherError, listener::onConnectionError)));
    }

    @Override
    public void getHourForecastWeather(WeatherRequest request, HourForecastWeatherEventListener listener) {
        get(weatherClient.getHourForecastURL(request), weatherClient::getHourForecastWeather,
                listener::onWeatherRetrieved, listener::onWeatherError, listener::onConnectionError);
    }

    @Override
    public void getHistoricalWeather(WeatherRequest request, Date from, Date to, HistoricalWeatherEventListener listener) {
        get(weatherClient.getHistoricalURL(request, from), weatherClient::getHistoricalWeather,
                listener::onWeatherRetrieved, listener::onWeatherError, listener::onConnectionError);
    }

    @Override
    public void searchCity(String name, CityEventListener listener) {
        get(weatherClient.getCitySearchURL(name), weatherClient::getCityResultList,
                listener::onCityListRetrieved, listener::onWeatherError, listener::onConnectionError);
    }

    @Override
    public void searchCityByLocation(Criteria criteria, CityEventListener listener)
            throws LocationProviderNotFoundException {
        // getBestProvider with enabledOnly true returns only an enabled provider, so with location
        // off the call throws before any request is queued.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager == null ? null : manager.getBestProvider(criteria, true);
        if (provider == null)
            throw new LocationProviderNotFoundException("No enabled location provider");
        Location position = manager.getLastKnownLocation(provider);
        // A provider with no last fix yields an error for the listener and no request; no new fix
        // is asked for.
        if (position == null) {
            listener.onWeatherError(new WeatherLibException("No position known by " + provider));
            return;
        }
        get(weatherClient.getGeoLookupURL(position.getLatitude(), position.getLongitude()),
                weatherClient::getGeoCityList,
                listener::onCityListRetrieved, listener::onWeatherError, listener::onConnectionError);
    }

    @Override
    public void getWeatherImage(String cityId, Params params, WeatherImageListener listener) {
        // Without parameters there is no URL to build, so nothing is queued.
        if (params == null) {
            listener.onWeatherError(new WeatherLibException("No image parameters"));
            return;
        }
        getImage(weatherClient.getImageURL(params), listener);
    }

    @Override
    public void getDefaultProviderImage(String icon, WeatherImageListener listener) {
        getImage(weatherClient.getIconURL(icon), listener);
    }

    @Override
    public void getImage(String url, WeatherImageListener listener) {
        // Max width and height of 0 keep the image at its decoded size without scaling; ARGB_8888
        // keeps full colour and alpha.
        send(new ImageRequest(url, listener::onImageReady, 0, 0, Bitmap.Config.ARGB_8888,
                errors(listener::onWeatherError, listener::onConnectionError)));
    }

    /**
     * The feature request supplies its own URL, and the caller's parser reads the reply.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void getProviderWeatherFeature(WeatherRequest request, WebcamFeatureRequest featureRequest,
            WebcamResponseParser parser, GenericRequestWeatherEventListener listener) {
        get(featureRequest.getURL(), parser::parseData,
                listener::onResponseRetrieved, listener::onWeatherError, listener::onConnectionError);
    }

    // ---- plumbing ----

    private interface Parser<T> {
        /**
         * Lets parse methods that throw the checked WeatherLibException be passed as method
         * references, which java.util.function.Function can't take.
         */
        T parse(String body) throws WeatherLibException;
    }

    /** GETs url; the parsed body goes to result, a parse error to weatherError. */
    private <T> void get(String url, final Parser<T> parser, final Consumer<T> result,
            final Consumer<WeatherLibException> weatherError, Consumer<Throwable> connectionError) {
        send(new StringRequest(url, body -> {
            T parsed;
            try {
                // Only parsing is inside the try, so an exception thrown by the result listener is
                // not reported as a weather error.
                parsed = parser.parse(body);
            } catch (WeatherLibException e) {
                weatherError.accept(e);
                // Stops result from also running after an error.
                return;
            }
            result.accept(parsed);
        }, errors(weatherError, connectionError)));
    }

    private void send(Request<?> request) {
        // With caching off, every call, including a refresh, goes to the server again.
        request.setShouldCache(false);
        queue.add(request);
    }

    /** An undecodable answer is a weather error; any other failure a connection error. */
    private static Response.ErrorListener errors(final Consumer<WeatherLibException> weatherError,
            final Consumer<Throwable> connectionError) {
        return error -> {
            // Volley's ParseError marks a delivered reply that couldn't be decoded; timeouts, lost
            // connections and HTTP error codes count as connection errors. The cause is unwrapped
            // when present so listeners see the underlying exception.
            if (error instanceof ParseError)
                weatherError.accept(new WeatherLibException(error.getCause() != null ? error.getCause() : error));
            else
                connectionError.accept(error.getCause() != null ? error.getCause() : error);
        };
    }
}
