/*
 * Click handler for the back button that asks the ArticleImageBrowserActivity given at
 * construction to exit; the clicked view is ignored.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * ImageBrowserBackClickListener
 * 监听器：当用户点击“返回”按钮时的回调函数，实现监听器：View.OnClickListener
 * 该监听器请求退出图片浏览
 */
final class ImageBrowserBackClickListener implements View.OnClickListener {
	private ArticleImageBrowserActivity imageBrowser;

	ImageBrowserBackClickListener(ArticleImageBrowserActivity imageBrowser) {
		this.imageBrowser = imageBrowser;
	}

	@Override
	public final void onClick(View v) {
		imageBrowser.exit();
	}
}
