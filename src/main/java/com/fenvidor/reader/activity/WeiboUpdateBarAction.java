/*
 * Pending action that opens UpdateWeiboActivity from the article detail screen with request code 4
 * and no extras.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;

/**
 * WeiboUpdateBarAction
 * 回调函数，实现监听器：PendingAction
 */
final class WeiboUpdateBarAction implements PendingAction {
	private ArticleDetailActivity articleDetail;

	WeiboUpdateBarAction(ArticleDetailActivity articleDetail) {
		this.articleDetail = articleDetail;
	}

	/**
	 * 启动更新微博的活动视图：UpdateWeiboActivity
	 */
	@Override
	public final void onReady() {
		Intent intent = new Intent(articleDetail, UpdateWeiboActivity.class);
		// The result comes back to ArticleDetailActivity.onActivityResult under code 4.
		articleDetail.startActivityForResult(intent, 4);
	}
}
