package com.fenvidor.reader.activity;

import android.content.Intent;

/**
 * CommentBarAction
 * 当主题评论按钮被用户点击时的回调函数，实现监听器：PendingAction
 */
final class CommentBarAction implements PendingAction {
	private DetailBottomBar bar;

	CommentBarAction(DetailBottomBar bar) {
		this.bar = bar;
	}

	/**
	 * 当主题评论按钮被用户点击时的启动评论过程活动视图：AddCommentActivity
	 */
	@Override
	public final void onReady() {
		// Opens the comment screen with request code 4. The value of getCurrentPosition() goes in
		// the "articleIndex" extra.
		Intent intent = new Intent(bar.detailActivity, AddCommentActivity.class);
		intent.putExtra("articleIndex", bar.detailActivity.getCurrentPosition());
		bar.detailActivity.startActivityForResult(intent, 4);
	}
}
