/*
 * Caches the avatar, author, content and date views of one comment row; the adapter sets them when
 * it inflates the row.
 */
package com.fenvidor.reader.activity;

import android.widget.TextView;

import com.fenvidor.reader.GYImageView;

final class CommentViewHolder {
  public GYImageView avatar;
  public TextView authorView;
  public TextView contentView;
  public TextView dateView;

  private CommentAdapter adapter;

  CommentViewHolder(CommentAdapter list) {
    adapter = list;
  }
}
