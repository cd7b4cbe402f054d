/*
 * Plain holder for one home menu entry: the intent to launch, plus its title, subtitle and icon.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

final class HomeMenuItem {
  public Intent intent;
  public String subtitle;
  public String title;
  public Drawable icon;

  private HomeActivity homeActivity;

  HomeMenuItem(HomeActivity activity) {
    homeActivity = activity;
  }
}
