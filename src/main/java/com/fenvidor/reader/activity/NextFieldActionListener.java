/*
 * Moves focus from the user id field to the password field when the editor's Next action fires.
 */
package com.fenvidor.reader.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NextFieldActionListener implements TextView.OnEditorActionListener {
    private LoginForm form;

    NextFieldActionListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            form.passwordField.requestFocus();
        }
        
        // Returning false leaves the action unconsumed for the default editor handling.
        return false;
    }
}
