/*
 * Closes the gesture help screen on click. The fade animations are set right after finish so that
 * they replace the default exit transition.
 */
package com.fenvidor.reader.activity;

import android.view.View;

import com.fenvidor.reader.R;

final class GestureHelpCloseListener implements View.OnClickListener {
  private GestureHelpActivity activity;

  GestureHelpCloseListener(GestureHelpActivity gestureHelpActivity) {
    activity = gestureHelpActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }

}
