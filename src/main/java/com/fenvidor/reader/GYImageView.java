/*
 * Extends ImageView to show an image fetched from a URL through an ImageLoadTask. Each setImageUrl
 * call cancels the previous task before it starts a new one. An invalid URL hides the view. When
 * image loading is switched off and the URL is not cached, the view shows a placeholder instead of
 * loading. The maximum width comes from a layout attribute, and the cache type field defaults to
 * 1; the task reads both.
 */
package com.fenvidor.reader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenvidor.reader.util.BitmapUtil;
import com.fenvidor.reader.util.ImageCache;
import com.fenvidor.reader.util.Settings2;

public class GYImageView extends ImageView {
   private ImageLoadTask loadTask;
   Context context;
   Drawable savedBackground;
   int cacheType;
   private int maxImageWidth;

   public GYImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      // Read with no namespace; 300 is used when the attribute is absent.
      this.maxImageWidth = attrs.getAttributeIntValue(null, "maxImageWidth", 300);
      this.cacheType = 1;
   }

   public void setImageUrl(String url) {
      // The first call sets the task's own flag so it ignores its result; cancel(false) lets a
      // running background load finish without interrupting it.
      if(this.loadTask != null) {
         this.loadTask.cancel();
         this.loadTask.cancel(false);
      }

      this.clearAnimation();
      if(!BitmapUtil.isValidLength(url)) {
         // GONE also removes the view from the layout.
         this.setVisibility(View.GONE);
      } else {
         // Image loading disabled and nothing cached: show the placeholder.
         if(!Settings2.shouldLoadImages() && !ImageCache.isCached(url)) {
            this.setImageResource(R.drawable.default_image);
            this.setVisibility(View.VISIBLE);
         } else {
            this.setVisibility(View.VISIBLE);
            this.loadTask = new ImageLoadTask(this, url, this.maxImageWidth);
            this.loadTask.execute();
         }

      }
   }

   public void setCacheType(int cacheType) {
      this.cacheType = cacheType;
   }

   public void setMaxImageWidth(int maxImageWidth) {
      this.maxImageWidth = maxImageWidth;
   }
}
