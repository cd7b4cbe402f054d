/*
 * Runnable that passes the service to UserSession.loadSavedUser and stores whatever comes back on
 * ApplicationContext.instance; the account tests show that value is null when any saved field is
 * missing.
 */
package com.fenvidor.reader.service;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.entity.UserSession;

/**
 * Loads the saved user session and installs it as the application's user session.
 */
final class SessionRestoreTask implements Runnable
{
	private InitService service;
	
	SessionRestoreTask(InitService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		UserSession userSession = UserSession.loadSavedUser(service);
		ApplicationContext.instance.setUserSession(userSession);
	}
}
