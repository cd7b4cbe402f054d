/*
 * A Gallery used as a page flipper: a GestureDetector with a FlipperFlingListener sees every touch
 * first, and whatever it does not consume goes straight to the selected child instead of to
 * Gallery's own touch handling. Key events also go to the selected child first and fall back to
 * Gallery. configure runs from every constructor and loads the fling thresholds from resources.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.fenvidor.reader.R;

public class GeeyooFlipper extends Gallery {

	private GestureDetector gestureDetector;

	/**
	 * Velocity is read as a plain integer resource; movement is a dimension converted to pixels.
	 */
	int velocityThreshold;
	int movementThreshold;

	public GeeyooFlipper(Context context) {
		super(context);
		configure(context);
	}

	public GeeyooFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		configure(context);
	}

	public GeeyooFlipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		configure(context);
	}

	private void configure(Context context) {
		setUnselectedAlpha(1.0f);
		setHapticFeedbackEnabled(false);

		Resources r = context.getResources();
		velocityThreshold = r.getInteger(R.integer.flip_velocity_x_threshold);
		movementThreshold = r
				.getDimensionPixelSize(R.dimen.flip_movement_x_threshold);

		gestureDetector = new GestureDetector(getContext(),
				new FlipperFlingListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = gestureDetector.onTouchEvent(ev);
		// Unconsumed events skip Gallery.dispatchTouchEvent and are reported as handled even when
		// no child is selected, so Gallery's own drag handling does not see them.
		if (!result){
			View sv = getSelectedView();
			if (sv != null){
				sv.dispatchTouchEvent(ev);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		View sv = getSelectedView();
		if (sv != null){
			result = sv.dispatchKeyEvent(event);
		}
		// Gallery handles the key only when the child returns false or no child is selected.
		result = result ? result : super.dispatchKeyEvent(event);
		return result;
	}

}
