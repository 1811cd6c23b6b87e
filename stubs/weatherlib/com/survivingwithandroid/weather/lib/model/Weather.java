// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (weather.currentCondition/temperature/wind/rain[0]/snow/clouds/dewpoint/location, getOtime()).
package com.survivingwithandroid.weather.lib.model;

/**
 * The values of one observation or forecast period, in the unit system of the request
 * (metric: C, kph, mb, mm, km; imperial: F, mph, in, in, mi).
 */
public class Weather {
    public Location location = new Location();
    public Condition currentCondition = new Condition();
    public Temperature temperature = new Temperature();
    public Wind wind = new Wind();
    public Rain[] rain = { new Rain() };
    public Snow snow = new Snow();
    public Clouds clouds = new Clouds();
    public Dewpoint dewpoint = new Dewpoint();
    private String otime;

    /** Observation (or forecast) time text. */
    public String getOtime() { return otime; }
    public void setOtime(String otime) { this.otime = otime; }

    public static class Condition {
        private String descr;
        private String icon;
        private float humidity;
        private float pressure;
        private float UV;
        private float feelsLike;
        private float dewPoint;
        private float visibility;
        private String pop = "0";
        private String fcttext;
        private int sky;

        public String getDescr() { return descr; }
        public void setDescr(String descr) { this.descr = descr; }
        /** Current conditions: the icon name ("rain"); forecast days and hours: the icon URL. */
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        /** Relative humidity in %. */
        public float getHumidity() { return humidity; }
        public void setHumidity(float humidity) { this.humidity = humidity; }
        public float getPressure() { return pressure; }
        public void setPressure(float pressure) { this.pressure = pressure; }
        public float getUV() { return UV; }
        public void setUV(float uv) { this.UV = uv; }
        public float getFeelsLike() { return feelsLike; }
        public void setFeelsLike(float feelsLike) { this.feelsLike = feelsLike; }
        public float getDewPoint() { return dewPoint; }
        public void setDewPoint(float dewPoint) { this.dewPoint = dewPoint; }
        public float getVisibility() { return visibility; }
        public void setVisibility(float visibility) { this.visibility = visibility; }
        /** Probability of precipitation in %, as text ("60"). */
        public String getPop() { return pop; }
        public void setPop(String pop) { this.pop = pop; }
        /** Forecast text of the day. */
        public String getFcttext() { return fcttext; }
        public void setFcttext(String fcttext) { this.fcttext = fcttext; }
        /** Sky cover in %. */
        public int getSky() { return sky; }
        public void setSky(int sky) { this.sky = sky; }
    }

    public static class Temperature {
        private float temp;
        private float minTemp;
        private float maxTemp;

        public float getTemp() { return temp; }
        public void setTemp(float temp) { this.temp = temp; }
        public float getMinTemp() { return minTemp; }
        public void setMinTemp(float minTemp) { this.minTemp = minTemp; }
        public float getMaxTemp() { return maxTemp; }
        public void setMaxTemp(float maxTemp) { this.maxTemp = maxTemp; }
    }

    public static class Wind {
        private float speed;
        private float deg;
        private String winddir;

        public float getSpeed() { return speed; }
        public void setSpeed(float speed) { this.speed = speed; }
        /** Direction the wind comes from, degrees. */
        public float getDeg() { return deg; }
        public void setDeg(float deg) { this.deg = deg; }
        /** Direction as compass text ("NW"). */
        public String getWinddir() { return winddir; }
        public void setWinddir(String winddir) { this.winddir = winddir; }
    }

    public static class Rain {
        private float ammount;
        private String pop = "0";

        /** Precipitation amount (mm or in). */
        public float getAmmount() { return ammount; }
        public void setAmmount(float ammount) { this.ammount = ammount; }
        /** Probability of precipitation in %, as text. */
        public String getPop() { return pop; }
        public void setPop(String pop) { this.pop = pop; }
    }

    public static class Snow {
        private float ammount;

        /** Snow amount (mm or in). */
        public float getAmmount() { return ammount; }
        public void setAmmount(float ammount) { this.ammount = ammount; }
    }

    public static class Clouds {
        private int perc;

        public int getPerc() { return perc; }
        public void setPerc(int perc) { this.perc = perc; }
    }

    /** The day's lowest and highest dew point, as the service's text. */
    public static class Dewpoint {
        private String minDewpoint;
        private String maxDewpoint;

        public String getMinDewpoint() { return minDewpoint; }
        public void setMinDewpoint(String minDewpoint) { this.minDewpoint = minDewpoint; }
        public String getMaxDewpoint() { return maxDewpoint; }
        public void setMaxDewpoint(String maxDewpoint) { this.maxDewpoint = maxDewpoint; }
    }
}
