/*
 * Keeps the detail activity given at construction and passes it to the static startPendingAction,
 * so the login check and the screen that follows live in that activity.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * UpdateWeiboClickListener
 * 监听器：点击时发微博（需要时先登录），实现监听器：View.OnClickListener
 */
final class UpdateWeiboClickListener implements View.OnClickListener {
	private ArticleDetailActivity articleDetail;

	UpdateWeiboClickListener(ArticleDetailActivity articleDetail) {
		this.articleDetail = articleDetail;
	}

	@Override
	public final void onClick(View v) {
		// Each click logs in if needed, then opens UpdateWeiboActivity.
		ArticleDetailActivity.startPendingAction(this.articleDetail);
	}
}
