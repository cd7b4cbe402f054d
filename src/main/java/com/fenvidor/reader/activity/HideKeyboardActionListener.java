/*
 * When the editor's Done action fires, hides the soft keyboard through the login form.
 */
package com.fenvidor.reader.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class HideKeyboardActionListener implements TextView.OnEditorActionListener {
    private LoginForm form;

    HideKeyboardActionListener(LoginForm form) {
        this.form = form;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.form.hideKeyboard();
        }
        
        // Returning false leaves the event unconsumed, so the default Done handling still runs.
        return false;
    }
}
