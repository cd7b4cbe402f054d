package com.fenvidor.reader.activity;

import android.view.MotionEvent;

final class ArticleFlipperGestureListener extends SwipeGestureListener {
  private ArticleFlipper flipper;

  ArticleFlipperGestureListener(ArticleFlipper articleFlipper) {
    flipper = articleFlipper;
  }

  /**
   * Each swipe moves the flipper, then requests layout for the new page.
   */
  @Override
  public final void onSwipeNext() {
    flipper.goNext();
    flipper.requestLayout();
  }

  @Override
  public final void onSwipePrevious() {
    flipper.goPrevious();
    flipper.requestLayout();
  }

  /**
   * Returns what scale reports as the double-tap result.
   */
  @Override
  public final boolean onDoubleTap(MotionEvent evt) {
    return flipper.scale();
  }
}
