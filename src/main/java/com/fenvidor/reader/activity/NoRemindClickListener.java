/*
 * Stateless dialog handler that ignores which button fired and always saves before dismissing, so
 * the choice persists once the dialog closes.
 */
package com.fenvidor.reader.activity;

import android.content.DialogInterface;

/**
 * Saves the latest version as not to be reminded of, then closes this dialog.
 */
final class NoRemindClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateChecker.saveNoRemindVersion();
        dialog.dismiss();
    }
}
