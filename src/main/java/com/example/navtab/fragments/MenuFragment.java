/*
 * Inflates the drawer menu and, for a clicked item view, starts the screen that matches its view
 * id. Radar and satellite are told apart by the same "image_type" extra. An unknown id starts
 * nothing.
 */
package com.example.navtab.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordetia.weatherapp.R;
import com.lordetia.weatherapp.activity.GoogleMapActivity;
import com.lordetia.weatherapp.fragment.RadarActivity;
import com.lordetia.weatherapp.fragment.SatelliteActivity;
import com.lordetia.weatherapp.fragment.WebcamCityListActivity;
import com.lordetia.weatherapp.settings.HelpActivity;
import com.lordetia.weatherapp.settings.PrivacyActivity;

/**
 * The drawer menu. Its items call MainActivity.onClickItem, which hands the clicked view here.
 */
public class MenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.menu_fragment, container, false);
    }

    /**
     * Opens the screen of the clicked drawer item.
     */
    public void onClickItem(View v) {
        // The intent gets a target class only when an id matches, so it is started only on a
        // match.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.item_radar) {
            intent.setClass(getActivity(), RadarActivity.class);
            // DrawerScreensTest expects exactly "radar" and "satellite" here, and no image_type
            // for the other four items.
            intent.putExtra("image_type", "radar");
        } else if (id == R.id.item_satellite) {
            intent.setClass(getActivity(), SatelliteActivity.class);
            intent.putExtra("image_type", "satellite");
        } else if (id == R.id.item_map) {
            intent.setClass(getActivity(), GoogleMapActivity.class);
        } else if (id == R.id.item_webcams) {
            intent.setClass(getActivity(), WebcamCityListActivity.class);
        } else if (id == R.id.item_help) {
            intent.setClass(getActivity(), HelpActivity.class);
        } else if (id == R.id.item_privacy) {
            intent.setClass(getActivity(), PrivacyActivity.class);
        } else {
            // Any other id returns before startActivity, since the intent has no target.
            return;
        }
        startActivity(intent);
    }
}
