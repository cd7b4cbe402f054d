/*
 * A LinearLayout wrapper that takes its height from the measured height of an inner WebView, and
 * turns long presses on images into calls that open an image browser through the ArticleFlipper.
 * onMeasure copies the WebView's measured height into this view and stops handing off to the
 * LinearLayout measure after a fixed number of passes. onLongClick reads the WebView's hit test
 * result to choose what to do.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class GYWebView extends LinearLayout implements View.OnLongClickListener {

	private ArticleFlipper flipper;
	private static int instanceCount = 0;
	private WebView webView;
	private OnTouchListener touchListener;

	public GYWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GYWebView(Context context) {
		super(context);
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(l);
		touchListener = l;
	}

	private boolean isAttached = false;
	private int measureCount;
	private int refreshCounter;
	/**
	 * Cap on measure passes that found a positive WebView height; once measureCount reaches it,
	 * super.onMeasure is no longer called.
	 */
	private final int maxMeasurePasses = 5;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (refreshCounter == 100) {
			webView.refreshDrawableState();
			webView.invalidate();
		}
		int height = 0;
		if (webView != null) {
			height = webView.getMeasuredHeight();
			System.err.println(webView.getTag()
					+ String.format(" webView MH: %d, H: %d", height,
							webView.getHeight()));
		}

		// Only a positive height counts as a pass; with no WebView or a zero height, measureCount
		// stays unchanged.
		if (height > 0) {
			setMeasuredDimension(width, height);
			measureCount++;
		}
		// While under the cap, super.onMeasure runs after setMeasuredDimension and its result
		// replaces the WebView-derived size. Counting starts at 1, so from the fifth positive pass
		// on the WebView height (say 300) is the size that stays.
		if (measureCount < maxMeasurePasses) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		boolean result = false;
		WebView.HitTestResult r = webView.getHitTestResult();
		if (r != null) {
			int type = r.getType();
			String extraData = r.getExtra();
			System.err.println(String
					.format("onLongClick, type: %d, extra: %s", type, extraData));
			// Plain images and images inside links both open the image browser with the URL from
			// getExtra and consume the long press; any other hit type returns false so default
			// handling goes on.
			switch (type) {
			case WebView.HitTestResult.IMAGE_TYPE:
			case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
				System.err.println("onLongClick, IMAGE_TYPE: "+extraData);
				flipper.openImageBrowser(extraData);
				result = true;
				break;
			default:
				break;
			}
		}
		return result;
	}

}
