package com.lordetia.weatherapp.callbacks;

/**
 *  Generic callback for the outcome of a load request.
 */

public interface LoadCallback {

    /**
     * Called when loading finished without errors.
     */
    void onLoaded();

    /**
     * Called when an error occurred while loading.
     */
    void onError();
}
