/*
 * Reloads all settings through Settings2.loadSettings on every preference change, whichever key
 * changed.
 */
package com.fenvidor.reader.util;

import android.content.SharedPreferences;

final class PrefChangeListener
    implements
        SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        Settings2.loadSettings(sharedPreferences);
    }
}
