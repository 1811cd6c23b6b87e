// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (WeatherClientManager, the fragments,
// activities and settings that call the client, and every class implementing a listener below).
package com.survivingwithandroid.weather.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Criteria;

import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.HistoricalWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.model.WeatherHourForecast;
import com.survivingwithandroid.weather.lib.provider.wunderground.WeatherUndergroundProvider;
import com.survivingwithandroid.weather.lib.provider.wunderground.WeatherUndergroundProviderType;
import com.survivingwithandroid.weather.lib.provider.wunderground.extrequest.WebcamFeatureRequest;
import com.survivingwithandroid.weather.lib.provider.wunderground.extresponse.WebcamResponseParser;
import com.survivingwithandroid.weather.lib.request.Params;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.util.Date;
import java.util.List;

/**
 * The weather client: the app's HTTP client class (ClientBuilder.httpClient) implements the
 * requests. Every request answers asynchronously through its listener: the result, a
 * WeatherLibException (service error or bad answer) or a connection error.
 */
public abstract class WeatherClient {

    /** Hands the client its context, config and provider; called once by ClientBuilder.build. */
    public abstract void init(Context context, WeatherConfig config, WeatherUndergroundProvider provider);

    /** Replaces the config used by later requests. */
    public abstract void updateWeatherConfig(WeatherConfig config);

    /** Current conditions with astronomy and the next days' forecast. */
    public abstract void getCurrentCondition(WeatherRequest request, WeatherEventListener listener);

    public abstract void getForecast10DayWeather(WeatherRequest request, ForecastWeatherEventListener listener);

    public abstract void getHourForecastWeather(WeatherRequest request, HourForecastWeatherEventListener listener);

    /** The history of the day of {@code from}. */
    public abstract void getHistoricalWeather(WeatherRequest request, Date from, Date to, HistoricalWeatherEventListener listener);

    /** Cities whose name matches, at most WeatherConfig.maxResult. */
    public abstract void searchCity(String name, CityEventListener listener);

    /** The city nearest to the last known position of the best enabled location provider. */
    public abstract void searchCityByLocation(Criteria criteria, CityEventListener listener)
            throws LocationProviderNotFoundException;

    /** A radar or satellite image described by params. */
    public abstract void getWeatherImage(String cityId, Params params, WeatherImageListener listener);

    /** The provider's image of a condition icon name (e.g. "partlycloudy"). */
    public abstract void getDefaultProviderImage(String icon, WeatherImageListener listener);

    /** Any image by URL. */
    public abstract void getImage(String url, WeatherImageListener listener);

    /** A provider-specific feature: the request gives the URL, the parser the result. */
    public abstract void getProviderWeatherFeature(WeatherRequest request, WebcamFeatureRequest featureRequest,
            WebcamResponseParser parser, GenericRequestWeatherEventListener listener);

    /** Criteria for searchCityByLocation: coarse accuracy is enough to find a city. */
    public static Criteria createDefaultCriteria() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        return criteria;
    }

    public interface WeatherEventListener {
        void onWeatherRetrieved(CurrentWeather weather);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    public interface ForecastWeatherEventListener {
        void onWeatherRetrieved(WeatherForecast forecast);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    public interface HourForecastWeatherEventListener {
        void onWeatherRetrieved(WeatherHourForecast forecast);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    public interface HistoricalWeatherEventListener {
        void onWeatherRetrieved(HistoricalWeather history);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    public interface CityEventListener {
        void onCityListRetrieved(List<City> cities);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    public interface WeatherImageListener {
        void onImageReady(Bitmap image);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    public interface GenericRequestWeatherEventListener<T> {
        void onResponseRetrieved(T response);
        void onWeatherError(WeatherLibException e);
        void onConnectionError(Throwable t);
    }

    /** Builds a client: attach(context).config(config).provider(type).httpClient(class).build(). */
    public static class ClientBuilder {
        private Context context;
        private WeatherConfig config;
        private WeatherUndergroundProviderType providerType;
        private Class<? extends WeatherClient> clientClass;

        public ClientBuilder attach(Context context) { this.context = context; return this; }
        public ClientBuilder config(WeatherConfig config) { this.config = config; return this; }
        public ClientBuilder provider(WeatherUndergroundProviderType type) { this.providerType = type; return this; }
        public ClientBuilder httpClient(Class<? extends WeatherClient> clientClass) { this.clientClass = clientClass; return this; }

        public WeatherClient build() throws WeatherProviderInstantiationException {
            if (context == null || config == null || providerType == null || clientClass == null)
                throw new WeatherProviderInstantiationException("context, config, provider and httpClient are required");
            WeatherClient client;
            try {
                client = clientClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new WeatherProviderInstantiationException(e);
            }
            WeatherUndergroundProvider provider = providerType.createProvider();
            provider.setConfig(config);
            client.init(context, config, provider);
            return client;
        }
    }
}
