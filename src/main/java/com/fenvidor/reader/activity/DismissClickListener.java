/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.fenvidor.reader.activity;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
