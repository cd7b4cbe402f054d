/*
 * Holds one piece of content, either text or a drawable depending on the constructor, plus an
 * optional view and its host item.
 */
package com.fenvidor.reader.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ContentItem {
    String text = null;
    Drawable drawable = null;
    View view = null;
    PivotItem host;
    
    public ContentItem(String text) {
        this.text = text;
    }
    
    public ContentItem(Drawable drawable) {
        this.drawable = drawable;
    }
}
