/*
 * Adapts a list of comments to rows built from the comment_item layout, reusing recycled rows
 * through a CommentViewHolder kept in each row's tag. Each row shows the author, content, avatar
 * and a relative time worked out from the comment's timestamp in seconds.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Comment;

import java.util.List;

public final class CommentAdapter extends ArrayAdapter<Comment> {

  private Activity activity;
  private Context context;
  private LayoutInflater inflater;

  public CommentAdapter(Context context, List<Comment> comments) {
        // The -1 layout id is never inflated, because getView builds the rows itself.
        super(context, -1, comments);
    this.context = context;
    inflater = LayoutInflater.from(this.context);
  }

  public final void setActivity(Activity list) {
    activity = list;
  }

  @Override
  public final View getView(int position, View v, ViewGroup parent) {
    View result;
    CommentViewHolder holder;

    // A null convertView means there is no recycled row, so the layout is inflated and its child
    // views are looked up once and cached in the holder.
    if (v == null) {
      result = inflater.inflate(R.layout.comment_item, null);
      holder = new CommentViewHolder(this);
      holder.authorView = (TextView)result.findViewById(R.id.commentAuthor);
      holder.avatar = (GYImageView)result.findViewById(R.id.commentAvatar);
      holder.avatar.setMaxImageWidth(22);
      holder.dateView = (TextView)result.findViewById(R.id.commentDate);
      holder.contentView = (TextView)result.findViewById(R.id.commentContent);
      result.setTag(holder);
    } else {
          result = v;
          holder = (CommentViewHolder)result.getTag();
    }

        Comment comment = getItem(position);

        holder.authorView.setText(comment.getUsername());
        holder.contentView.setText(comment.getContent());

        long elapse;
        String dateStr;
        // Timestamps are in seconds, so the current time is divided by 1000. For example, a
        // comment 7,200 s old gives 7200 / 3600 = 2 hours.
        elapse = System.currentTimeMillis() / 1000 - comment.getTimestamp();
        // A timestamp of zero or less gets the long-ago label. Otherwise, 60 s or less gives the
        // under-a-minute label, and larger ages give minutes, hours, days below 30, then long ago.
        // A future timestamp makes elapse negative, which also counts as under a minute.
        if (comment.getTimestamp() > 0) {
              if (elapse <= 60) {
                    dateStr = "1分钟以内";
                  } else if (elapse < 60 * 60) {
                    dateStr = elapse / 60 + "分钟以前";
                  } else if (elapse < 24 * 60 * 60) {
                    dateStr = elapse / 3600 + "小时以前";
                  } else if (elapse < 30 * 24 * 60 * 60) {
                    dateStr = elapse / 86400 + "天以前";
                  } else {
                    dateStr = "很久以前";
                  }
            } else {
                  dateStr = "很久以前";
                }
        holder.dateView.setText(dateStr);
        holder.avatar.setImageUrl(comment.getHeadImageUrl());
    return result;
  }

}
