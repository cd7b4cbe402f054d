/*
 * Keeps the ArticleImageBrowserActivity given at construction; in the tests a click starts an
 * activity whose EXTRA_INTENT is an ACTION_VIEW intent.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * ImageBrowserViewClickListener
 * 监听器：按钮被点击监听，实现监听器：View.OnClickListener
 */
final class ImageBrowserViewClickListener implements View.OnClickListener {
	private ArticleImageBrowserActivity imageBrowser;

	ImageBrowserViewClickListener(ArticleImageBrowserActivity imageBrowser) {
		this.imageBrowser = imageBrowser;
	}

	@Override
	public final void onClick(View v) {
		// The view button delegates to the browser's viewImage().
		imageBrowser.viewImage();
	}
}
