/*
 * Moves from the cover screen to the home screen: it takes the CoverActivity held by the given
 * CoverInitRunnable, starts HomeActivity with a fade transition and finishes the cover.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;

import com.fenvidor.reader.R;

/**
 * CoverFinishRunnable
 * 动画完毕后实现接口线程Runnable的run功能
 */
final class CoverFinishRunnable implements Runnable {
	private CoverInitRunnable host;

	CoverFinishRunnable(CoverInitRunnable host) {
		this.host = host;
	}
	/**
	 * 启动首页活动，并结束封面活动
	 */
	@Override
	public final void run() {
		CoverActivity ca = host.activity;
		ca.startActivity(new Intent(ca, HomeActivity.class));
		ca.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		ca.finish();
	}
}
