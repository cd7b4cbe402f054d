package com.fenvidor.reader.activity;

import android.view.View;

/**
 * ImageBrowserActionClickListener
 * 监听器：按钮被点击监听，实现监听器：View.OnClickListener
 */
final class ImageBrowserActionClickListener implements View.OnClickListener {
	private ArticleImageBrowserActivity imageBrowser;

	ImageBrowserActionClickListener(ArticleImageBrowserActivity imageBrowser) {
		this.imageBrowser = imageBrowser;
	}

	@Override
	public final void onClick(View v) {
		// The action button delegates to the browser's startBatchDownload().
		imageBrowser.startBatchDownload();
	}
}
