/*
 * Callback receiving the new user session after the account changes.
 */
package com.fenvidor.reader.activity;

import com.fenvidor.reader.entity.UserSession;

/**
 * AccountChangeListener
 * UI帐户变化监听API
 */
public interface AccountChangeListener {
	void onAccountChanged(UserSession account);
}
