/*
 * List click handler that forwards only the tapped position to the stream list screen's
 * openStream, passing that screen itself as the first argument.
 */
package com.fenvidor.reader.activity;

import android.view.View;
import android.widget.AdapterView;

final class StreamItemClickListener implements AdapterView.OnItemClickListener {
  private StreamListActivity activity;

  StreamItemClickListener(StreamListActivity streamListActivity) {
    activity = streamListActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View targetView,
      int position, long id) {
    activity.openStream(activity, position);
  }
}
