package com.fenvidor.reader.activity;

import android.content.DialogInterface;

final class SettingsConfirmListener implements DialogInterface.OnClickListener {
  private SettingsActivity activity;

  SettingsConfirmListener(SettingsActivity settingsActivity) {
    activity = settingsActivity;
  }

  /**
   * Confirms the logout with true; the cancel button passes false.
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.logout(true);
  }
}
