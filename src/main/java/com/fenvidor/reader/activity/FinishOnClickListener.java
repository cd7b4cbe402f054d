/*
 * Dialog button handler that finishes the activity given at construction, whichever button was
 * pressed, since the which argument is ignored.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * FinishOnClickListener
 * 对话框按钮被点击时结束当前活动，实现监听器：DialogInterface.OnClickListener
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
	private Activity activity;

	FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
