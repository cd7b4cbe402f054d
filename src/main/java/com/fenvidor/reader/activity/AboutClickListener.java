/*
 * Opens the about screen from the home screen when clicked. The fade animations are set right
 * after startActivity so that they replace the default transition.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.view.View;

import com.fenvidor.reader.R;

final class AboutClickListener implements View.OnClickListener {
  private HomeActivity activity;

  AboutClickListener(HomeActivity homeActivity) {
    activity = homeActivity;
  }

  @Override
  public final void onClick(View v) {
    activity.startActivity(new Intent(activity, AboutActivity.class));
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }
}
