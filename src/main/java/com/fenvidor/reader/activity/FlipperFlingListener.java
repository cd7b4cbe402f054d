/*
 * Turns a mostly horizontal fling into a left or right arrow key press on the flipper, using the
 * flipper's own velocity and movement thresholds.
 */
package com.fenvidor.reader.activity;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * FlipperFlingListener
 * 监听器：响应用户手势事件，实现监听器：GestureDetector.SimpleOnGestureListener
 */
final class FlipperFlingListener extends GestureDetector.SimpleOnGestureListener {
	private GeeyooFlipper flipper;

	FlipperFlingListener(GeeyooFlipper flipper) {
		this.flipper = flipper;
	}

	/**
	 * 水平抛动的速度和距离都超过阈值时，相当于按下了“左”或“右”方向键
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = false;
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			if (Math.abs(velocityX) > flipper.velocityThreshold) {
				if (Math.abs(e2.getX() - e1.getX()) > flipper.movementThreshold) {
					// A rightward fling (positive velocityX) maps to DPAD_LEFT and a leftward one
					// to DPAD_RIGHT; the key event passed along is null.
					int key = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
					this.flipper.onKeyDown(key, null);
					ret = true;
				}
			}
		}
		return ret;
	}
}
