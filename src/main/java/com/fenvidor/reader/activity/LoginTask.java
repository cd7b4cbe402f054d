/*
 * Runs LoginForm.login off the UI thread, then reports the outcome on the UI thread. It closes the
 * login progress dialog and either passes the new session to the form's callback or shows a toast.
 */
package com.fenvidor.reader.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.fenvidor.reader.R;

final class LoginTask extends AsyncTask {
    private LoginForm form;

    LoginTask(LoginForm form) {
        this.form = form;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.form.login();
    }

    @Override
    protected final void onPostExecute(Object result) {
        LoginOutcome state = (LoginOutcome) result;
        // The dialog is removed before either branch runs, so it closes on success and on failure
        // alike.
        this.form.activity.removeDialog(3);
        if (state.succeeded) {
            form.callback.onAccountChanged(state.session);
        } else {
            // On failure, state.message holds the exception message, which is formatted into the
            // toast.
            String msg = String.format(this.form.activity.getResources().getString(R.string.login_failed_dialog_message), state.message);
            Toast.makeText(this.form.activity, msg, Toast.LENGTH_LONG).show();
        }
    }
}
