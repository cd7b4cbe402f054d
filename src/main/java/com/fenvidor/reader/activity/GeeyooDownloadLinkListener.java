/*
 * Click handler on the about screen that opens the download link: it reads the URL from a string
 * resource and passes it to the static opener.
 */
package com.fenvidor.reader.activity;

import android.view.View;

import com.fenvidor.reader.R;

final class GeeyooDownloadLinkListener implements View.OnClickListener {
  private AboutActivity activity;

  GeeyooDownloadLinkListener(AboutActivity aboutActivity) {
    activity = aboutActivity;
  }

  @Override
  public final void onClick(View v) {
    AboutActivity.openUrl(activity, activity.getResources().getString(
            R.string.geeyoo_download_link));
  }
}
