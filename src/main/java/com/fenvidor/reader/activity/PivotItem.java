/*
 * Holds one channel's title, owning PivotActivity, tab view and page content together.
 */
package com.fenvidor.reader.activity;

/**
 * PivotItem
 * 频道对象
 */
public final class PivotItem {
	String title;
	PivotActivity pivotActivity;

	/**
	 * 频道标签
	 */
	ContentItem tab;
	/**
	 * 频道页面
	 */
	TabContent page;

	protected PivotItem(String title) {
		this.title = title;
	}
}
