/*
 * Upgrades stored user settings on its own thread, through UserSettings over the service's default
 * shared preferences.
 */
package com.fenvidor.reader.service;

import com.fenvidor.reader.settings.UserSettings;

final class PreferenceTask implements Runnable
{
	private InitService service;
	PreferenceTask(InitService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		UserSettings userSettings = new UserSettings(service.prefs);
		userSettings.upgradeIfNeeded();
	}
}
