/*
 * Loads one bitmap for a GYImageView in the background. onPreExecute shows a spinning indicator
 * and stashes the view's background. doInBackground asks ImageCache for the trimmed URL at the
 * given width and the view's cache type. onPostExecute restores the background and shows the
 * bitmap, or the placeholder if the load returned null. Once cancel() has set the flag, both UI
 * steps do nothing.
 */
package com.fenvidor.reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.fenvidor.reader.util.ImageCache;

public final class ImageLoadTask extends AsyncTask {
   private GYImageView view;
   // Set when a newer request replaces this one; results are then ignored.
   private boolean cancelled;
   private String url;
   private int maxWidth;
   private ImageCache loader;

   @Override
   protected final Object doInBackground(Object[] params) {
      return ImageCache.loadBitmap(this.url, this.maxWidth, this.view.cacheType);
   }

   @Override
   protected final void onPostExecute(Object result) {
      Bitmap bitmap = (Bitmap)result;
      // A replaced task must not touch the view, which now belongs to the newer task.
      if(!this.cancelled) {
         this.view.clearAnimation();
         // The background cleared in onPreExecute so the spinner shows alone is put back here.
         this.view.setBackgroundDrawable(this.view.savedBackground);
         if(bitmap != null) {
            this.view.setImageBitmap(bitmap);
         } else {
            this.view.setImageResource(R.drawable.default_image);
         }

      }
   }

   @Override
   protected final void onPreExecute() {
      if(!this.cancelled) {
         this.view.setVisibility(View.VISIBLE);
         // The indicator plus the rotation animation form the spinner that is shown until the
         // result arrives.
         this.view.setImageDrawable(this.view.context.getResources().getDrawable(R.drawable.indicator_small));
         this.view.setAnimation(AnimationUtils.loadAnimation(this.view.context, R.anim.rotation));
         this.view.savedBackground = this.view.getBackground();
         this.view.setBackgroundDrawable(null);
      }
   }

   public ImageLoadTask(GYImageView view, String url, int maxWidth) {
      this.view = view;
      this.url = url.trim();
      this.maxWidth = maxWidth;
      this.loader = new ImageCache();
   }

   public final void cancel() {
      this.cancelled = true;
   }
}
