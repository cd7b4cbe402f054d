/*
 * Dialog listener for the settings screen. It ignores both the dialog and the button index and
 * always calls logout with a fixed flag.
 */
package com.fenvidor.reader.activity;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnClickListener {
  private SettingsActivity activity;

  SettingsCancelListener(SettingsActivity settingsActivity) {
    activity = settingsActivity;
  }

  /**
   * Keeps the account, passing false; confirm passes true.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.logout(false);
  }
}
