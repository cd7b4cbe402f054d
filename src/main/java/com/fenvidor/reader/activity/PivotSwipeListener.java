package com.fenvidor.reader.activity;

/**
 * PivotSwipeListener
 * 实现监听器：SwipeGestureListener
 */
final class PivotSwipeListener extends SwipeGestureListener {
	private PivotActivity pivotActivity;

	PivotSwipeListener(PivotActivity pivotActivity) {
		this.pivotActivity = pivotActivity;
	}

	@Override
	public final void onSwipeNext() {
		// Moves one tab from the flipper's current index. checkTab clamps -1 and one past the last tab
		// to the ends.
		PivotActivity.checkTab(pivotActivity, this.pivotActivity.contentFlipper.getDisplayedChild() + 1);
	}

	@Override
	public final void onSwipePrevious() {
		PivotActivity.checkTab(pivotActivity, this.pivotActivity.contentFlipper.getDisplayedChild() - 1);
	}

}
