/*
 * Keeps the action bar title in step with the navigation drawer in MainActivity. Opening the
 * drawer shows the activity's originalTitle and closing it shows currentTitle. On each change it
 * also asks for the options menu to be rebuilt.
 */
package com.lordetia.weatherapp;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
  final MainActivity activity;

  DrawerToggleListener(MainActivity mainActivity, Activity hostActivity, DrawerLayout drawerLayout, int drawerIcon, int openDescription, int closeDescription) {
    super(hostActivity, drawerLayout, drawerIcon, openDescription, closeDescription);
    this.activity = mainActivity;
  }

  @Override
  public void onDrawerOpened(View view) {
    this.activity.getActionBar().setTitle(this.activity.originalTitle);
    // invalidateOptionsMenu exists only from API level 11, hence the version check; older devices
    // keep the current menu.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      this.activity.invalidateOptionsMenu();
  }

  @Override
  public void onDrawerClosed(View view) {
    this.activity.getActionBar().setTitle(this.activity.currentTitle);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      this.activity.invalidateOptionsMenu();
  }
}
