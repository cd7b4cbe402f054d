/*
 * Dialog button listener that dismisses the dialog and then opens UpdateChecker.latestUrl in a
 * viewing activity started from UpdateChecker.context. Both static fields must be set before the
 * click.
 */
package com.fenvidor.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(UpdateChecker.latestUrl));
        UpdateChecker.context.startActivity(it);
    }
}
