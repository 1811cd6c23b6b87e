// Stand-in for WeatherLib (com.survivingwithandroid.weather.lib), part of the replacement of the
// WeatherLib fork in stubs/; written from this app's callers (RadarActivity, SatelliteActivity, GoogleMapActivity).
package com.survivingwithandroid.weather.lib.request;

/** Parameters of a radar or satellite image, built with ParamsBuilder. */
public class Params {
    private int imageWidth;
    private int imageHeight;
    private float centerLat;
    private float centerLon;
    private float radius;
    private boolean newMap;
    private ParamsBuilder.IMAGE_TYPE imageType;
    private ParamsBuilder.SATELLITE_IMAGE_TYPE satelliteImageType;

    public int getImageWidth() { return imageWidth; }
    public int getImageHeight() { return imageHeight; }
    public float getCenterLat() { return centerLat; }
    public float getCenterLon() { return centerLon; }
    public float getRadius() { return radius; }
    public boolean isNewMap() { return newMap; }
    public ParamsBuilder.IMAGE_TYPE getImageType() { return imageType; }
    public ParamsBuilder.SATELLITE_IMAGE_TYPE getSatelliteImageType() { return satelliteImageType; }

    public static class ParamsBuilder {
        public enum IMAGE_TYPE { RADAR, SATELLITE }
        public enum SATELLITE_IMAGE_TYPE { sat_ir4 }

        private final Params params = new Params();

        public ParamsBuilder setImageWidth(int width) { params.imageWidth = width; return this; }
        public ParamsBuilder setImageHeight(int height) { params.imageHeight = height; return this; }
        public ParamsBuilder setCenterLat(float lat) { params.centerLat = lat; return this; }
        public ParamsBuilder setCenterLon(float lon) { params.centerLon = lon; return this; }
        public ParamsBuilder setRadius(float radius) { params.radius = radius; return this; }
        public ParamsBuilder setNewMap(boolean newMap) { params.newMap = newMap; return this; }
        public ParamsBuilder setImageType(IMAGE_TYPE type) { params.imageType = type; return this; }
        public ParamsBuilder setSatelliteImageType(SATELLITE_IMAGE_TYPE type) { params.satelliteImageType = type; return this; }

        public Params build() { return params; }
    }
}
