/*
 * Binds the entry button to openArticleList on the AccountButtonsController passed at
 * construction; the tests expect a click to start ArticleListActivity on the user's own stream.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * EntryClickListener 
 * 监听器，实现监听器：OnClickListener
 */
final class EntryClickListener implements View.OnClickListener {
	private AccountButtonsController entryController;
	EntryClickListener(AccountButtonsController controller) {
		entryController = controller;
	}

	@Override
	public final void onClick(View v) {
		// Only delegates to the controller; the clicked view is not used.
		entryController.openArticleList();
	}
}
