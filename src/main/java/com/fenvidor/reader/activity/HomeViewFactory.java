/*
 * Supplies tab content for the home screen: every tag gets a new, empty View, whatever the tag.
 */
package com.fenvidor.reader.activity;

import android.view.View;

final class HomeViewFactory extends TabContent {

  private HomeActivity activity;

  HomeViewFactory(HomeActivity homeActivity) {
    activity = homeActivity;
  }

  @Override
  public final View createView(String tag) {
    return new View(activity);
  }
}
