/*
 * Binds the logout button to AccountButtonsController.logout; in the tests a click returns the tab
 * to its login view and clears the saved USER_ID.
 */
package com.fenvidor.reader.activity;

import android.view.View;

/**
 * LogoutClickListener
 * 监听器，实现监听器：OnClickListener
 */
final class LogoutClickListener implements View.OnClickListener {
	private AccountButtonsController entryController;
	LogoutClickListener(AccountButtonsController controller) {
		entryController = controller;
	}

	@Override
	public final void onClick(View v) {
		// Only delegates to the controller; the clicked view is not used.
		entryController.logout();
	}
}
