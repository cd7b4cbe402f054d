/*
 * Shows a short toast when its broadcast arrives. The intent's contents are ignored, and the toast
 * uses the stored activity rather than the receiver's context.
 */
package com.fenvidor.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenvidor.reader.R;

final class BatchDownloadReceiver extends BroadcastReceiver {

  private GeeyooActivity activity;

  BatchDownloadReceiver(GeeyooActivity geeyooActivity) {
    activity = geeyooActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    Toast.makeText(activity, R.string.batch_download_finished_msg,
          Toast.LENGTH_SHORT)
         .show();
  }
}
