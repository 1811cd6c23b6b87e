/*
 * Keeps the action bar tab in step with the pager: each selected page index selects the tab at
 * that same index.
 */
package com.lordetia.weatherapp;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
  final MainActivity activity;
  private final ActionBar actionBar;

  TabPageChangeListener(MainActivity activity, ActionBar actionBar)
  {
    this.activity = activity;
    this.actionBar = actionBar;
  }

  @Override
  public void onPageSelected(int position)
  {
    this.actionBar.setSelectedNavigationItem(position);
  }
}
