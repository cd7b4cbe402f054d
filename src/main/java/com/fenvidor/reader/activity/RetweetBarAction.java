package com.fenvidor.reader.activity;

import android.content.Intent;

/**
 * RetweetBarAction
 * 主题转发功能要启动的活动视图（回调函数），实现监听器：PendingAction
 */
final class RetweetBarAction implements PendingAction {
	private DetailBottomBar bar;

	RetweetBarAction(DetailBottomBar bar) {
		this.bar = bar;
	}

	/**
	 * 启动转发过程活动视图：RetweetActivity
	 */
	@Override
	public final void onReady() {
		// Opens the retweet screen with request code 4. The value of getCurrentPosition() goes in
		// the "articleIndex" extra.
		Intent intent = new Intent(bar.detailActivity, RetweetActivity.class);
		intent.putExtra("articleIndex", bar.detailActivity.getCurrentPosition());
		bar.detailActivity.startActivityForResult(intent, 4);
	}
}
