/*
 * Two-page view that flips a ViewSwitcher between a login form and an account entry page.
 * onAccountChanged, or showWithAccount on resume, binds the session to the entry page and shows
 * it. The run callback shows the top bar again and flips back to a cleared login form. Each flip
 * happens only when the target page is not already showing.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;

/**
 * WeiboHomeView
 * 微博界面的首页视图，实现监听器：AccountChangeListener, ActionCallback
 */
public class WeiboHomeView extends LinearLayout implements AccountChangeListener, ActionCallback {
	private ViewSwitcher switcher;

	private View loginView;
	private LoginForm loginController;

	private View entryView;
	private AccountButtonsController entryController;

	private Activity activity;

	public WeiboHomeView(GeeyooActivity activity) {
		super(activity);
		this.activity = activity;

		LayoutInflater.from(activity).inflate(R.layout.weibo_home, this);
		switcher = (ViewSwitcher) findViewById(R.id.weiboSwitchView);

		loginView = findViewById(R.id.loginView);
		loginController = new LoginForm(activity, loginView, this);
		// The login form's own top bar is hidden inside this view.
		loginController.setTopBarVisibility(View.GONE);

		entryView = findViewById(R.id.weiboEntryView);
		entryController = new AccountButtonsController(activity, entryView, this);

	}

	private void switchView(UserSession account, Animation in, Animation out) {
		// showNext moves to the other child, so this check keeps a repeated call from flipping
		// back to the login page.
		if (this.switcher.getCurrentView() != entryView) {
			switcher.setInAnimation(in);
			switcher.setOutAnimation(out);
			entryController.bind(account);
			this.switcher.showNext();
		}
	}

	public final void showWithAccount(UserSession account) {
		// Null animations make the switch on resume instant.
		switchView(account, null, null);
	}

	private void showTopBar() {
		RelativeLayout topbar = (RelativeLayout) activity.findViewById(R.id.HomeViewTopBar);
		if (topbar != null) 
			topbar.setVisibility(View.VISIBLE);
		// Also dismisses any keyboard left open by the login fields.
		loginController.hideKeyboard();
	}

	@Override
	public final void onAccountChanged(UserSession account) {
		showTopBar();
		switchView(account, AnimationUtils.loadAnimation(this.activity, R.anim.push_down_in), AnimationUtils
				.loadAnimation(this.activity, R.anim.push_down_out));
	}

	@Override
	public final void run() {
		showTopBar();
		if (switcher.getCurrentView() != loginView) {
			switcher.setInAnimation(activity, R.anim.push_down_in);
			switcher.setOutAnimation(activity, R.anim.push_down_out);
			loginController.clearFields();
			switcher.showNext();
		}
	}
}
