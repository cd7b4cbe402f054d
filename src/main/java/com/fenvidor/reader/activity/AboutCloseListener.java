/*
 * Closes the about screen when clicked. The fade animations are set right after finish so that
 * they replace the default closing transition.
 */
package com.fenvidor.reader.activity;

import android.view.View;

import com.fenvidor.reader.R;

final class AboutCloseListener implements View.OnClickListener {
  private AboutActivity activity;

  AboutCloseListener(AboutActivity aboutActivity) {
    activity = aboutActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
  }
}
