/*
 * Click handler on the about screen that reads a link from a string resource and passes it to the
 * screen's static URL opener.
 */
package com.fenvidor.reader.activity;

import android.view.View;

import com.fenvidor.reader.R;

final class AboutHomeLinkListener implements View.OnClickListener {
  private AboutActivity activity;

  AboutHomeLinkListener(AboutActivity aboutActivity) {
    activity = aboutActivity;
  }

  @Override
  public final void onClick(View view) {
    AboutActivity.openUrl(activity, activity.getResources().getString(R.string.thirdparty_home_link));
  }
}
