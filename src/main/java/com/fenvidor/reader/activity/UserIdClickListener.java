/*
 * Hides the activity's top bar when the user id field is tapped.
 */
package com.fenvidor.reader.activity;

import android.view.View;

final class UserIdClickListener implements View.OnClickListener {
    private LoginForm form;

    UserIdClickListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        form.hideTopBar();
    }
}
