package com.fenvidor.reader.a;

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
        boolean isImagesEnabled = prefs.getString("pic_setting", "0").equals("1");

        prefs.edit().remove("pic_setting").
                putBoolean("pic_setting", isImagesEnabled).
                putString("USER_SETTING_VERSION", Settings2.version).
                commit();
    }
}
