/*
 * A LinearLayout that turns every adapter item into a plain child, with no recycling or scrolling.
 * setAdapter only stores the adapter; addAdapterViews must be called afterwards, and each call
 * inserts a fresh set at indices 0 to count-1, ahead of any existing children.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {

	private BaseAdapter adapter;

	public LinearListView(Context context) {
		super(context);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void addAdapterViews() {
		int count = adapter.getCount();
		for (int i = 0; i < count; ++i) {
			View v = adapter.getView(i, null, null);
			addView(v, i);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

}
