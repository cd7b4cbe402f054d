/*
 * Keeps the ArticleImageBrowserActivity given at construction, so the save button acts on that
 * browser; the tests expect an image_save_ok dialog after a click.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * ImageBrowserSaveClickListener
 * 监听器：当用户点击“保存图片”按钮时的回调函数，实现监听器：View.OnClickListener
 */
final class ImageBrowserSaveClickListener implements View.OnClickListener {
	private ArticleImageBrowserActivity imageBrowser;

	ImageBrowserSaveClickListener(ArticleImageBrowserActivity imageBrowser) {
		this.imageBrowser = imageBrowser;
	}

	@Override
	public final void onClick(View v) {
		// Saves the image shown in the browser, passing true to saveImage.
		this.imageBrowser.saveImage(true);
	}
}
