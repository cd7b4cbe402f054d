/*
 * Runs WeiboActivity.performSend as an AsyncTask and reports only failures. onPreExecute and
 * onPostExecute both run on the UI thread, before and after doInBackground, so the dialog is shown
 * before the send starts and is removed before any toast; a successful send shows nothing here.
 */
package com.fenvidor.reader.activity;

import android.os.AsyncTask;
import android.widget.Toast;

final class WeiboSendTask extends AsyncTask<Object, Void, Boolean> {
  private WeiboActivity activity;

  WeiboSendTask(WeiboActivity weiboActivity) {
    activity = weiboActivity;
  }

  /**
   * Sends off the UI thread; dialog id 10 stays up until it ends.
   */
  @Override
  protected final Boolean doInBackground(Object... params) {
    // The Boolean returned here is the success argument of onPostExecute; false produces the
    // failure toast.
    return activity.performSend();
  }

  @Override
  protected final void onPostExecute(Boolean success) {
    activity.removeDialog(10);
    // On failure the toast joins the screen title with errorMessage.
    if (!success.booleanValue()) {
          Toast.makeText(activity, activity.getTitleText() + "失败," + activity.errorMessage, Toast.LENGTH_LONG).show();
        }
  }

  @Override
  protected final void onPreExecute() {
    activity.showDialog(10);
  }
}
