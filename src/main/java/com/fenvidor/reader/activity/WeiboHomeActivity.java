/*
 * Hosts a WeiboHomeView and, on each resume with a logged-in user, switches it to the account page
 * for the current session.
 */
package com.fenvidor.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenvidor.reader.ApplicationContext;

/**
 * WeiboHomeActivity
 * 微博界面
 */
public class WeiboHomeActivity extends GeeyooActivity {
	private WeiboHomeView homeView;

	/**
	 * 视图控制器加载
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeView = new WeiboHomeView(this);
		setContentView(homeView);
	}

	/**
	 * 视图控制器将获得焦点
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (ApplicationContext.instance.isLoggedIn())
			homeView.showWithAccount(ApplicationContext.instance.getUserSession());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean ret = false;

		// Back is forwarded to the parent and consumed; every other key returns false without
		// calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity parent = getParent();
			parent.onKeyDown(keyCode, event);
			ret = true;
		} 

		return ret;
	}

}
