/*
 * Caches the header views of an article layout, so callers set the author, date and twitter text
 * through public fields instead of repeating findViewById lookups.
 */
package com.fenvidor.reader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.reader.R;

/**
 * Looks up the article's author, date, twitter and delimiter views once. A field is null when the
 * layout lacks that id.
 */
public final class ArticleHeaderHolder {

    public TextView authorText;

    public TextView publishDateText;

    public TextView twitterText;

    private ImageView delimLine;

    /**
     * Each lookup runs once against the given view and its descendants; a cast throws
     * ClassCastException if an id names a view of another type.
     */
    public ArticleHeaderHolder(View view) {
        this.twitterText = (TextView) view.findViewById(R.id.twitterTextView);
        this.authorText = (TextView) view.findViewById(R.id.authorTextView);
        this.publishDateText = (TextView) view.findViewById(R.id.publishDateTextView);
        this.delimLine = (ImageView) view.findViewById(R.id.article_delim_line);
    }

}
