package com.fenvidor.reader.activity;

import android.widget.RadioGroup;

/**
 * PivotCheckedListener
 * 用来监听用户是否有选择要切换的频道的动作，实现监听器：RadioGroup.OnCheckedChangeListener
 */
final class PivotCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private PivotActivity pivotActivity;

	PivotCheckedListener(PivotActivity pivotActivity) {
		this.pivotActivity = pivotActivity;
	}

	/**
	 * 以选中按钮的ID减去起始ID得到的索引选择频道
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio button ids must run consecutively from tabIdBase (48879). For example, checked
		// id 48881 selects tab 2.
		PivotActivity.switchTab(pivotActivity, checkedId - pivotActivity.tabIdBase);
	}
}
