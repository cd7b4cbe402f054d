/*
 * Finishes the activity that hosts the given login form whenever the attached view is clicked.
 */
package com.fenvidor.reader.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private LoginForm form;

    CancelClickListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
        this.form.activity.finish();
    }
}
