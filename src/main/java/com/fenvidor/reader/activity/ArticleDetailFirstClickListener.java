package com.fenvidor.reader.activity;

import android.view.View;

/**
 * ArticleDetailFirstClickListener
 * 监听器：点击时切换全屏显示方式，实现监听器：View.OnClickListener
 */
final class ArticleDetailFirstClickListener implements View.OnClickListener {
	private ArticleDetailActivity articleDetail;

	ArticleDetailFirstClickListener(ArticleDetailActivity articleDetail) {
		this.articleDetail = articleDetail;
	}

	@Override
	public final void onClick(View v) {
		// Each click toggles between fullscreen and normal display.
		this.articleDetail.toggleFullscreen();
	}
}
