/*
 * Migrates stored user preferences to the current settings version by rewriting the picture
 * setting as a boolean and stamping the version, so UserSettings stops calling it.
 */
package com.fenvidor.reader.settings;

import android.content.SharedPreferences;

import com.fenvidor.reader.util.Settings2;

/**
 * 升级旧版本保存的用户设置
 */
final class SettingsUpgrader
{
    public SettingsUpgrader(UserSettings parent, SharedPreferences prefs)
    {
        this.parent = parent;
        this.prefs  = prefs;
    }

    private UserSettings        parent;
    private SharedPreferences prefs;

    public final void upgrade()
    {
        // Older versions stored "1" or "0"; an earlier upgrade stored a boolean.
        Object picSetting = prefs.getAll().get("pic_setting");
        // Only the string "1" or Boolean true give true; "0", false, a missing key or a value of
        // any other type give false.
        boolean isImagesEnabled = "1".equals(picSetting) || Boolean.TRUE.equals(picSetting);

        // The key is removed before the put because its stored type changes; all three edits
        // commit together.
        prefs.edit().remove("pic_setting").
                putBoolean("pic_setting", isImagesEnabled).
                putString("USER_SETTING_VERSION", Settings2.version).
                commit();
    }
}
