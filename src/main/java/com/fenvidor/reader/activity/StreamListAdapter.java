/*
 * Lists the streams recommended for one source stream, which is looked up by id in the
 * application's stream schema when the adapter is built. Rows come from the stream_list_item
 * layout and show each stream's name, new-article count text and icon. Each row's child views are
 * cached in a ListItemHolder stored in the row's tag. The item list is fixed once the constructor
 * has run.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Stream;

import java.util.List;

public final class StreamListAdapter extends BaseAdapter {
  private Context context;
  private LayoutInflater inflater;
  private List<Stream> items;
  /**
   * The source stream whose recommended streams are listed; each row instead binds its own item
   * from the list.
   */
  Stream stream;

  /**
   * Refreshes the new-article counts of the source stream's children; the item list is not rebuilt here.
   */
  void updateStream() {
    stream.refreshNewArticleCount();
  }

  public StreamListAdapter(Context context, String streamId) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    stream = ApplicationContext.getStreamSchema().getStream(streamId);
    items = Stream.getRecommendedStreams(stream);
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Stream getItem(int position) {
    return items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // The position doubles as the id. This stays consistent because the list never changes after
    // construction.
    return position;
  }

  @Override
  public final View getView(int position, View v, ViewGroup parent) {
    ListItemHolder holder;
    View returnView = v;
    // Only a newly inflated row gets a new holder. A recycled row keeps the holder already in its
    // tag, and both cases read it back from the tag below.
    if (returnView == null) {
      returnView = inflater.inflate(R.layout.stream_list_item, null);
      holder = new ListItemHolder();
      holder.iconView = (ImageView)returnView.findViewById(R.id.StreamIcon);
      holder.titleView = (TextView)returnView.findViewById(R.id.StreamName);
      holder.countView = (TextView)returnView.findViewById(R.id.NewArticleCount);
      returnView.setTag(holder);
    }

    holder = (ListItemHolder)returnView.getTag();
    // This local hides the source-stream field, so each row binds its own item rather than the
    // source stream.
    Stream stream = getItem(position);
        holder.titleView.setText(stream.getName());
    holder.countView.setText(stream.getNewArticleCountText());
    holder.iconView.setImageDrawable(stream.getIcon(this.context));
    return returnView;
  }
}
