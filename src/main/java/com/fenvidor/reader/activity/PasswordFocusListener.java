/*
 * Hides the activity's top bar whenever the password field gains focus, including focus moved
 * there by the Next action.
 */
package com.fenvidor.reader.activity;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    private LoginForm form;

    PasswordFocusListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.form.hideTopBar();
        }
    }
}
