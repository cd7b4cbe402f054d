/*
 * Holds the ArticleDetailActivity given at construction and hands it to the static openWebpage on
 * each click, so that activity decides which page opens.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * BrowseWebClickListener
 * 监听器：点击时在浏览器中打开文章网页，实现监听器：View.OnClickListener
 */
final class BrowseWebClickListener implements View.OnClickListener {
	private ArticleDetailActivity articleDetail;

	BrowseWebClickListener(ArticleDetailActivity articleDetail) {
		this.articleDetail = articleDetail;
	}

	@Override
	public final void onClick(View v) {
		// Opens the current article's web page; the clicked view is not used.
		ArticleDetailActivity.openWebpage(this.articleDetail);
	}
}
