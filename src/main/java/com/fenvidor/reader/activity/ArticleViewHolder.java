/*
 * Holds the subviews of one inflated article row, found once so reused rows skip the lookups.
 * ArticleListAdapter creates a holder for each new row and stores it as that row's tag. On later
 * draws it reads the holder back from the tag.
 */
package com.fenvidor.reader.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.reader.GYImageView;
import com.fenvidor.reader.R;

final class ArticleViewHolder {
    TextView titleView;
    TextView sourceView;
    TextView timeView;
    GYImageView imageView;
    /**
     * Row background, which the adapter switches between the highlighted and normal drawables.
     */
    public View itemView;
    public LinearLayout baseLine;
    private ArticleListAdapter adapter;

    ArticleViewHolder(ArticleListAdapter adapter, View convertView) {
        this.adapter = adapter;
        this.itemView = convertView.findViewById(R.id.ArticleItem);
        this.titleView = (TextView) convertView.findViewById(R.id.ArticleItemTitle);
        this.sourceView = (TextView) convertView.findViewById(R.id.ArticleItemSource);
        this.timeView = (TextView) convertView.findViewById(R.id.ArticleItemTime);
        this.imageView = (GYImageView) convertView.findViewById(R.id.ArtilceItemImage);
        // Caps the width of the article thumbnail at 108.
        this.imageView.setMaxImageWidth(108);
        this.baseLine = (LinearLayout) convertView.findViewById(R.id.ArtilceItemBaseLine);
    }
}
