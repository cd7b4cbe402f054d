/*
 * An activity group that shows a row of radio-button tabs above a ViewFlipper of pages, and gives
 * swipes to a GestureDetector before normal touch dispatch. Subclasses register tabs in onCreate
 * with createTab and addTab. onPostCreate, which needs the layout to be set by then, turns the
 * tabs in order into buttons with ids tabIdBase+i plus matching pages, then checks the first. The
 * package-level checkTab and switchTab helpers check a tab and animate to it; showTab starts a
 * tab's intent in the local activity manager and flips to its page. Keys and menu calls are
 * forwarded to the current child activity.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.fenvidor.reader.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import roboguice.activity.RoboActivityGroup;

public class PivotActivity extends RoboActivityGroup {

	/**
	 * Tab button ids are this base plus the tab index, so index 0 maps to the base itself.
	 */
	final int tabIdBase = 0xBEEF;

	RadioGroup tabGroup;
	ViewFlipper contentFlipper;
	private GestureDetector gestureDetector;

	/**
	 * Insertion order of tab titles, which fixes each tab's index; tabsById holds the items under
	 * the same titles.
	 */
	private List<String> tabOrder = new LinkedList<String>();

	private Map<String, PivotItem> tabsById = new HashMap<String, PivotItem>();

	// checks the tab at the given index, clamped to the existing pages
	static void checkTab(PivotActivity activity, int index) {
		int childCount = activity.contentFlipper.getChildCount();
		// With 3 pages, index -1 gives 0 and index 5 gives 2; with no pages the result is -1.
		int clamped = index < 0 ? 0 : index > childCount - 1 ? childCount - 1 : index;
		activity.tabGroup.check(clamped + activity.tabIdBase);
	}

	// switches to the given tab, sliding in the direction of the move
	static void switchTab(PivotActivity activity, int index) {
		int displayedChild = activity.contentFlipper.getDisplayedChild();
		if (displayedChild != index) {
			// Moving to a higher index slides the new page in from the right, and to a lower one
			// from the left; the same index does nothing.
			if (displayedChild < index) {
				activity.contentFlipper.setInAnimation(activity, R.anim.push_right_in);
				activity.contentFlipper.setOutAnimation(activity, R.anim.push_left_out);
			} else {
				activity.contentFlipper.setInAnimation(activity, R.anim.push_left_in);
				activity.contentFlipper.setOutAnimation(activity, R.anim.push_right_out);
			}
			activity.showTab(index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(new PivotSwipeListener(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		contentFlipper = (ViewFlipper) findViewById(R.id.PivotEntries);

		tabGroup = (RadioGroup) findViewById(R.id.PivotTabGroup);

		// Views from the inflated layout are cleared so buttons and pages line up one to one with
		// tabOrder indices.
		tabGroup.removeAllViews();
		contentFlipper.removeAllViews();

		tabGroup.setOnCheckedChangeListener(new PivotCheckedListener(this));

		for (int i = 0; i < tabOrder.size(); ++i) {
			String tabId = tabOrder.get(i);
			PivotItem item = tabsById.get(tabId);
			View control;

			ContentItem ci = item.tab;
			// A tab with its own view uses it as is. Otherwise a RadioButton shows the text with
			// the drawable on its left, or shows the drawable alone as background when there is no
			// text.
			if (ci.view != null) {
				control = ci.view;
			} else {
				RadioButton rb = new RadioButton(ci.host.pivotActivity);
				if (ci.text != null) {
					rb.setText(ci.text);
					if (ci.drawable != null) {
						rb.setCompoundDrawablePadding(8);
						rb.setCompoundDrawables(ci.drawable, null, null, null);
					}
				} else {
					rb.setBackgroundDrawable(ci.drawable);
				}
				// The blank drawable replaces the radio circle.
				rb.setButtonDrawable(R.drawable.blank);
				control = rb;
			}
			control.setId(tabIdBase + i);
			tabGroup.addView(control);
			View page = item.page.createView(tabId);
			contentFlipper.addView(page);
		}
		// check the first tab
		tabGroup.check(tabIdBase);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// show the currently displayed tab again
		int index = contentFlipper.getDisplayedChild();
		// Running showTab again restarts an intent tab's activity with FLAG_ACTIVITY_SINGLE_TOP
		// added.
		showTab(index);
	}

	/**
	 * Creates new pivot item, sets its title.
	 * 
	 * @param title
	 *            Title of the pivot item.
	 * @return pivot item
	 */
	public final PivotItem createTab(String title) {
		PivotItem pivot = new PivotItem(title);
		pivot.pivotActivity = this;
		return pivot;
	}

	/**
	 * Re-adding a title keeps its original position and replaces its item.
	 */
	public final void addTab(PivotItem pivot) {
		String title = pivot.title;
		if (!tabOrder.contains(title)) {
			tabOrder.add(title);
		}
		tabsById.put(title, pivot);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys and menus go only to the activity of the current tab; this group's own handling is
		// not consulted.
		Activity currentActivity = getCurrentActivity();
		return currentActivity.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Activity currentActivity = getCurrentActivity();
		return currentActivity.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Activity currentActivity = getCurrentActivity();
		return currentActivity.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The swipe detector gets each event first; only events it does not consume reach the
		// normal dispatch.
		boolean result = gestureDetector.onTouchEvent(ev);
		if (!result) {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	/**
	 * The index must lie within tabOrder. Only intent pages start an activity, keyed by tab id;
	 * other pages are just displayed.
	 */
	private void showTab(int currentIndex) {
		final String tabId = tabOrder.get(currentIndex);
		PivotItem item = tabsById.get(tabId);

		if (item.page instanceof IntentTabContent) {
			IntentTabContent itc = (IntentTabContent) item.page;
			Intent intent = itc.intent;

			getLocalActivityManager().startActivity(
					tabId,
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
		}
		contentFlipper.setDisplayedChild(currentIndex);
	}

	public final RadioGroup getTabGroup() {
		return tabGroup;
	}

}
