/*
 * Wraps the user's SharedPreferences and runs SettingsUpgrader whenever the stored settings
 * version differs from Settings2.version.
 */
package com.fenvidor.reader.settings;

import android.content.SharedPreferences;

import com.fenvidor.reader.util.Settings2;

/**
 * 用户配置文件
 */
public final class UserSettings
{
    private SharedPreferences prefs;

    public UserSettings(SharedPreferences prefs)
    {
        this.prefs = prefs;
    }

    public final void upgradeIfNeeded()
    {
        // A missing version counts as "1.0"; any mismatch, older or newer, triggers the upgrade,
        // which then writes the current version.
        boolean needUpgrade = !(prefs.getString("USER_SETTING_VERSION", "1.0")).equals(Settings2.version);

        if (needUpgrade)
        {
            SettingsUpgrader upgrader = new SettingsUpgrader(this, prefs);
            upgrader.upgrade();
        }
    }
}
