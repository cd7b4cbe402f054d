/*
 * Text watcher that recounts the length of the compose text on every edit through updateWordCount;
 * the before and after hooks do nothing.
 */
package com.fenvidor.reader.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * WeiboTextWatcher
 * Android当文本编辑器内容改变的时候进行监控，实现监听器：TextWatcher
 */
final class WeiboTextWatcher implements TextWatcher {
	private WeiboActivity weiboActivity;

	WeiboTextWatcher(WeiboActivity a) {
		weiboActivity = a;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 当文本编辑器内容被改变时，更新字数统计
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs once per change, including text set from code.
		weiboActivity.updateWordCount();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

}
