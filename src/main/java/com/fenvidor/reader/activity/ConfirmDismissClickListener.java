package com.fenvidor.reader.activity;

import android.content.DialogInterface;

/**
 * Finishes the activity in UpdateChecker.context before closing this dialog.
 */
final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateChecker.context.finish();
        dialog.dismiss();
    }
}
