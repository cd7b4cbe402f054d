/*
 * Base gesture listener that turns horizontal flings, and optionally taps on the outer thirds of
 * the screen, into onSwipeNext or onSwipePrevious calls that subclasses implement.
 */
package com.fenvidor.reader.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvidor.reader.util.DisplaySize;

/**
 * SwipeGestureListener
 * 响应用户的手势进行处理
 */
public abstract class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static int minSwipeDistance = 100;
	private boolean tapEnabled;

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = false;
		try {
			float deltaX = e1.getX() - e2.getX();
			// A fling counts only when it is mostly horizontal and moves more than 100 pixels; a
			// positive velocityX (finger moving right) means previous.
			if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(deltaX) > minSwipeDistance) {
				if (velocityX > 0) {
					onSwipePrevious();
				} else {
					onSwipeNext();
				}
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		boolean ret = false;
		if (!tapEnabled) {
			ret = false;
		} else {
			float x = e.getX();
			// With a width of 720, x above 480 goes next and x below 240 goes previous; a tap in
			// the middle third does nothing but is still consumed.
			if (x > DisplaySize.displayWidth * 2 / 3) {
				this.onSwipeNext();
			} else if (x < DisplaySize.displayWidth / 3) {
				this.onSwipePrevious();
			}
			ret = true;
		}
		return ret;
	}
	
	public final void setTapEnabled(boolean tapEnabled) {
		this.tapEnabled = tapEnabled;
	}

	public abstract void onSwipePrevious();
	public abstract void onSwipeNext();
}
