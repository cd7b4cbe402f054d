/*
 * Cancel button handler that finishes the compose screen without sending anything or setting a
 * result.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * WeiboCancelClickListener
 * 当“取消”BUTTON被用户点击时的回调函数，实现监听器：View.OnClickListener
 */
final class WeiboCancelClickListener implements View.OnClickListener {
	private WeiboActivity weiboActivity;

	WeiboCancelClickListener(WeiboActivity a) {
		this.weiboActivity = a;
	}

	@Override
	public final void onClick(View v) {
		weiboActivity.finish();
	}

}
