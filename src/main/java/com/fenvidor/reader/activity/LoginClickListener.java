/*
 * Shows the login progress dialog (id 3), then runs LoginTask, which removes it when done.
 */
package com.fenvidor.reader.activity;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    private LoginForm form;

    LoginClickListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        form.activity.showDialog(3);
        new LoginTask(form).execute();
    }
}
