/*
 * Send button handler that starts a new WeiboSendTask for the compose screen on each click; the
 * clicked view is ignored.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * WeiboSendClickListener
 * 当“发送”BUTTON被用户点击时的回调函数，实现监听器：View.OnClickListener
 * 其回调内容是启动一个异步线程“WeiboSendTask”
 */
final class WeiboSendClickListener implements View.OnClickListener {
	private WeiboActivity weiboActivity;

	WeiboSendClickListener(WeiboActivity a) {
		this.weiboActivity = a;
	}

	@Override
	public final void onClick(View v) {
		new WeiboSendTask(weiboActivity).execute();
	}

}
