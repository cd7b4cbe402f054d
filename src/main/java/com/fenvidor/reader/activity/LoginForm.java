/*
 * Binds the login screen's fields and buttons to small listener classes, which call back into this
 * form. The login button runs login() inside LoginTask. login() builds a UserSession from the
 * trimmed fields. On success it saves the session to preferences and installs it application-wide,
 * and on a GYException it records the message. The activity and callback fields are
 * package-visible so the listeners and LoginTask can use them.
 */
package com.fenvidor.reader.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;

public final class LoginForm {
    private View topBar;
    private EditText userIdField;
    EditText passwordField;
    private CheckBox recommendCheckbox;
    /**
     * Host activity, used by listeners to show dialogs, hide the keyboard and finish the screen.
     */
    GeeyooActivity activity;
    /**
     * Receives the new session after a successful login.
     */
    AccountChangeListener callback;

    public LoginForm(GeeyooActivity activity, View container, AccountChangeListener callback) {
        this.activity = activity;
        this.callback = callback;

        topBar = container.findViewById(R.id.topBar);
        userIdField = (EditText) container.findViewById(R.id.userIdText);
        passwordField = (EditText) container.findViewById(R.id.passwdText);
        recommendCheckbox = (CheckBox) container.findViewById(R.id.recommendCheckbox);

        userIdField.setOnClickListener(new UserIdClickListener(this));
        userIdField.setOnEditorActionListener(new NextFieldActionListener(this));
        
        passwordField.setOnClickListener(new PasswordClickListener(this));
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordField.setOnEditorActionListener(new HideKeyboardActionListener(this));


        ((Button) container.findViewById(R.id.loginButton)).setOnClickListener(new LoginClickListener(this));
        ((Button) container.findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this));
    }
    
    /**
     * LoginTask calls this on its background thread; other exception types are not caught here and
     * leave this method.
     */
    final LoginOutcome login() {
        String userName = userIdField.getText().toString().trim();
        // The password is trimmed too, so spaces at either end are not sent.
        String password = passwordField.getText().toString().trim();
        boolean recommend = recommendCheckbox.isChecked();
        LoginOutcome result = new LoginOutcome(this);
        UserSession session = new UserSession(userName, password, recommend);
        try {
            // The session is saved and installed only after login succeeds; a failed login leaves
            // the application's current session unchanged.
            session.login();
            session.saveToPreferences(activity);
            ApplicationContext.instance.setUserSession(session);
            result.succeeded = true;
            result.session = session;
        } catch (GYException ex) {
            result.succeeded = false;
            result.message = ex.getMessage();
        }
        
        return result;
    }

    public final void hideKeyboard() {
        // With no focused view there is no window token, so nothing is done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Acts on the top bar inside the form's container, not on the activity bar that hideTopBar
     * hides.
     */
    public final void setTopBarVisibility(int visibility) {
        topBar.setVisibility(visibility);
    }

    public final void hideTopBar() {
        // Looks in the whole activity; if that bar is absent, nothing happens.
        RelativeLayout topBarParent = (RelativeLayout) activity.findViewById(R.id.HomeViewTopBar);
        if (topBarParent != null) {
            topBarParent.setVisibility(View.GONE);
        }
    }

    public final void clearFields() {
        userIdField.setText("");
        passwordField.setText("");
    }
}
