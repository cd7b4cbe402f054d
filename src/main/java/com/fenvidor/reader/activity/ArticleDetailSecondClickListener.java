package com.fenvidor.reader.activity;

import android.view.View;

/**
 * ArticleDetailSecondClickListener
 * 监听器：点击时更新浏览按钮，实现监听器：View.OnClickListener
 */
final class ArticleDetailSecondClickListener implements View.OnClickListener {
	private ArticleDetailActivity articleDetail;

	ArticleDetailSecondClickListener(ArticleDetailActivity articleDetail) {
		this.articleDetail = articleDetail;
	}

	@Override
	public final void onClick(View v) {
		// Only refreshes the browse button; the clicked view is not used.
		this.articleDetail.updateBrowseButton();
	}
}
