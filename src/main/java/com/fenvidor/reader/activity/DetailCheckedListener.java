package com.fenvidor.reader.activity;

import android.widget.CompoundButton;

/**
 * DetailCheckedListener
 * 监听器：观察主题文章浏览模式的变换，实现监听器：CompoundButton.OnCheckedChangeListener
 */
final class DetailCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private ArticleDetailActivity articleDetail;

	DetailCheckedListener(ArticleDetailActivity articleDetail) {
		this.articleDetail = articleDetail;
	}

	/**
	 * 选中或未选中时分别切换flipper的状态
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked loads the comments of the current article; unchecked shows the article again.
		if (isChecked) {
			articleDetail.flipper.bindCurrentView();
		} else {
			articleDetail.flipper.resetCurrentView();
		}
	}

}
