/*
 * Builds the activity dialog for a numeric id. Ids 1, 3, 5, 6, 8 and 10 give progress dialogs,
 * each with its own message. Id 9 asks for confirmation before finishing the activity, id 2
 * reports that articles failed to load, and any other id gives null. LoginClickListener shows id 3
 * and LoginTask removes it, so each id must keep the same meaning on both sides.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.fenvidor.reader.R;

public final class DialogFactory {
    public static Dialog createDialog(Activity activity, int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                // ProgressDialog extends AlertDialog, so the AlertDialog cast here works like the
                // ProgressDialog casts in the other cases.
                dialog = new ProgressDialog(activity);
                ((AlertDialog)dialog).setMessage(activity.getResources().getString(R.string.load_articles_progress_dialog_msg));
                // The back key cannot dismiss these progress dialogs, so the code that shows one
                // must also remove it when its work ends.
                dialog.setCancelable(false);
                break;
                
            case 3:
                dialog = new ProgressDialog(activity);
                ((ProgressDialog)dialog).setMessage(activity.getResources().getString(R.string.login_progress_dialog_msg));
                dialog.setCancelable(false);
                break;
                
            case 5:
                dialog = new ProgressDialog(activity);
                ((ProgressDialog)dialog).setMessage(activity.getResources().getString(R.string.load_comments_progress_dialog_msg));
                dialog.setCancelable(false);
                break;
                
            case 6:
                dialog = new ProgressDialog(activity);
                ((ProgressDialog)dialog).setMessage(activity.getResources().getString(R.string.load_stream_progress_dialog_msg));
                dialog.setCancelable(false);
                break;
                
            // Cancel has no listener and only closes the dialog; OK runs FinishOnClickListener
            // with this activity.
            case 9:
                dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.alert_quit_dialog_title)
                    .setMessage(R.string.alert_quit_dialog_message)
                    .setNegativeButton(R.string.common_dialog_cancel_button, null)
                    .setPositiveButton(R.string.common_dialog_ok_button,
                            new FinishOnClickListener(activity)).create();
                break;
                
            case 8:
                dialog = new ProgressDialog(activity);
                ((ProgressDialog)dialog).setMessage(activity.getResources().getString(R.string.deleting_cache_dialog_msg));
                dialog.setCancelable(false);
                break;
                
            case 10:
                dialog = new ProgressDialog(activity);
                ((ProgressDialog)dialog).setMessage(activity.getResources().getString(R.string.weibo_operation_sending));
                dialog.setCancelable(false);
                break;
                
            // A one-button alert; OK has no listener and only closes the dialog.
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.load_articles_failed_dialog_title);
                builder.setMessage(R.string.load_articles_failed_dialog_message);
                builder.setNegativeButton(R.string.common_dialog_ok_button, null);
                dialog = builder.create();
                break;
                
            default:
                // Unknown ids yield null, so the caller gets no dialog.
                dialog = null;
        }
        
        return dialog;
    }
}
