/*
 * Hides the activity's top bar when the password field is tapped.
 */
package com.fenvidor.reader.activity;

import android.view.View;

final class PasswordClickListener implements View.OnClickListener {
    private LoginForm form;

    PasswordClickListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        this.form.hideTopBar();
    }
}
