/*
 * Turns the base listener's swipe callbacks into next-article or previous-article moves on the
 * flipper, and requests a layout after each move so the new article is measured and drawn.
 */
package com.fenvidor.reader.activity;

import android.view.MotionEvent;

final class ArticleFlipperGestureListener extends SwipeGestureListener {
  private ArticleFlipper flipper;

  ArticleFlipperGestureListener(ArticleFlipper articleFlipper) {
    flipper = articleFlipper;
  }

  @Override
  public final void onSwipeNext() {
    ArticleFlipper.showNextArticle(flipper);
    flipper.requestLayout();
  }

  @Override
  public final void onSwipePrevious() {
    ArticleFlipper.showPreviousArticle(flipper);
    flipper.requestLayout();
  }

  /**
   * Toggles fullscreen and reports the double tap handled.
   */
  @Override
  public final boolean onDoubleTap(MotionEvent evt) {
    return ArticleFlipper.toggleFullscreen(flipper);
  }
}
