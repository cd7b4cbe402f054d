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
		// Moves one tab from the flipper's current index. showTab may therefore receive -1 or one
		// past the last tab.
		pivotActivity.showTab(this.pivotActivity.contentFlipper.getDisplayedChild() + 1);
	}

	@Override
	public final void onSwipePrevious() {
		pivotActivity.showTab(this.pivotActivity.contentFlipper.getDisplayedChild() - 1);
	}

}
