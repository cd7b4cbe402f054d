/*
 * Hosts a LoginForm in the weibo_home layout's login view with its top bar shown. The form reports
 * back through onAccountChanged, which returns RESULT_OK, records the login in Settings2 and
 * closes the screen.
 */
package com.fenvidor.reader.activity;

import android.os.Bundle;
import android.view.View;

import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;
import com.fenvidor.reader.util.Settings2;

public class LoginActivity extends GeeyooActivity implements AccountChangeListener {

	private LoginForm loginForm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.weibo_home);
		View loginView = findViewById(R.id.loginView);
		loginForm = new LoginForm(this, loginView, this);
		loginForm.setTopBarVisibility(View.VISIBLE);
	}
	
	@Override
	public final void onAccountChanged(UserSession newUser){
		setResult(RESULT_OK);
		Settings2.markLoggedIn(this);
		finish();
	}
}
