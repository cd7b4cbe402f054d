/*
 * Frees cached data in the background and reports how much was freed. onPreExecute shows dialog 8
 * on the UI thread. doInBackground adds the byte counts returned by the image and article caches'
 * trimRecent and turns the total into a short size string. onPostExecute receives that string on
 * the UI thread, removes the dialog and shows the string inside the image_cache_deleted toast.
 */
package com.fenvidor.reader.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.reader.R;
import com.fenvidor.reader.util.ArticleCache;
import com.fenvidor.reader.util.ImageCache;

import java.text.DecimalFormat;

final class ClearCacheTask extends AsyncTask<Object, Void, String> {

  private GeeyooActivity activity;

  ClearCacheTask(GeeyooActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs off the UI thread: trims the image cache and adds the old article cache size.
   */
  @Override
  protected final String doInBackground(Object... params) {
    long size;
    DecimalFormat format;

    size = ImageCache.trimRecent();
    size += new ArticleCache().trimRecent();

    // Each step up the chain divides by 1024 once more: 5,000,000 bytes is at least 1048576, so it
    // gives 5000000 / 1048576 ≈ 4.768, shown as "4.77M".
    format = new DecimalFormat("#.00");
    // Under 100 bytes the raw count is shown, e.g. "42B"; larger sizes get two decimals, e.g. 512
    // gives "512.00B" and 1536 gives "1.50K".
    return size < 100 ? size + "B"
      : size < 1024 ? format.format((double) size) + "B"
      : size < 1048576 ? format.format((double) size / 1024) + "K"
      : size < 1073741824 ? format.format((double) size / 1048576) + "M"
      : format.format((double) size / 1073741824) + "G";
  }

  @Override
  protected final void onPostExecute(String sizeText) {
    // Removes dialog id 8, which onPreExecute shows.
    activity.removeDialog(8);
    Toast.makeText(activity,
            activity.getResources()
            .getString(R.string.image_cache_deleted, sizeText),
            1000)
          .show();
  }

  @Override
  protected final void onPreExecute() {
    activity.showDialog(8);
  }
}
