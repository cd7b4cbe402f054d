/*
 * Preference screen for account binding and offline download channels. onCreate loads
 * settings_batch_download when the BatchDownload extra equals "BatchDownload" and settings
 * otherwise. It then wires the login checkbox and adds one channel-selection dialog per stream to
 * the offline category if that category exists. Clicking the login item opens LoginActivity under
 * request code 2 when there is no session, or confirmation dialog 1 when there is one.
 * Settings2.reload runs on every pause.
 */
package com.fenvidor.reader.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.view.KeyEvent;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.Stream;
import com.fenvidor.reader.entity.UserSession;
import com.fenvidor.reader.settings.DialogSelectChannels;
import com.fenvidor.reader.util.Settings2;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面
 */
public class SettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

	private CheckBoxPreference loginPreference;
	private PreferenceCategory offlineCategory;
	@SuppressWarnings("unused")
	private List<DialogSelectChannels> channelDialogs;
	ApplicationContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load the preferences from an XML resource
		if("BatchDownload".equals(this.getIntent().getStringExtra("BatchDownload")))
			addPreferencesFromResource(R.xml.settings_batch_download);
		else
			addPreferencesFromResource(R.xml.settings);
		// The cast throws ClassCastException unless the application object is an
		// ApplicationContext.
		appContext = (ApplicationContext)getApplication();

		loginPreference = (CheckBoxPreference) findPreference("user_login");
		// findPreference returns null when the loaded XML has no user_login key, and the login
		// wiring is then skipped.
		if (loginPreference != null) {
			loginPreference.setOnPreferenceClickListener(this);
			updateLoginSummary();
		}

		offlineCategory = (PreferenceCategory) findPreference("offline_content_category");
		this.channelDialogs = new ArrayList<DialogSelectChannels>();
		if (offlineCategory != null) {
			offlineCategory.setOrderingAsAdded(true);
			for (Stream c : ApplicationContext.getStreamSchema().getStreams()) {
				DialogSelectChannels channelPreference = new DialogSelectChannels(this, null);
				channelPreference.setChannel(c);
				// Each channel keeps its selection under its own key; for example stream id 7
				// gives selected_channels_7.
				channelPreference.setKey("selected_channels_" + c.getStreamId());
				channelPreference.setTitle(this.getResources().getString(R.string.pref_batch_download_select_channel,c.getName()));
				channelPreference.setSummary(this.getResources().getString(R.string.pref_batch_download_select_channel_sum));
				channelPreference.setDialogTitle(this.getResources().getString(R.string.pref_batch_download_select_channel, c.getName()));
				channelPreference.setDialogMessage(this.getResources().getString(R.string.pref_batch_download_select_channel_dlg_msg));
				this.channelDialogs.add(channelPreference);
				offlineCategory.addItemFromInflater(channelPreference);
			}
		}

	}
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.alert_logout_dialog_title)
			.setMessage(R.string.alert_logout_dialog_message)
			.setNegativeButton(R.string.common_dialog_cancel_button, new SettingsCancelListener(this))
			.setPositiveButton(R.string.common_dialog_ok_button, new SettingsConfirmListener(this))
			.create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean ret = false;
		// The Menu key closes the settings screen and consumes the event; other keys keep the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			System.err.println("Menu key pressed");
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the login request (code 2) is handled: the session may have changed, so the summary
		// is refreshed, and resultCode is not checked.
		switch (requestCode) {
		case 2:
			updateLoginSummary();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Settings2.reload(this);
	}

	/**
	 * 注销对话框关闭后调用：确认时清除已绑定的帐户，然后刷新登录项
	 */
	final void logout(boolean confirmed) {
		// Declining leaves the saved user and the session untouched but still brings the checkbox
		// back in line with the session.
		if (confirmed) {
			UserSession.clearSavedUser(this);
			appContext.setUserSession(null);
		}
		updateLoginSummary();
	}

	/**
	 * Makes the checkbox mirror whether a session exists: checked with the screen name in the
	 * summary, or unchecked with the no-account text.
	 */
	final void updateLoginSummary() {
		UserSession user = appContext.getUserSession();
		if (user != null) {
			loginPreference.setSummary(getString(R.string.pref_account_binded, user.getScreenName()));
			loginPreference.setChecked(true);
		} else {
			loginPreference.setSummary(getString(R.string.pref_no_account_binded));
			loginPreference.setChecked(false);
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false for other preferences lets their default click handling run; for the
		// login item, true marks the click as handled.
		if(preference == loginPreference) {
			if (appContext.getUserSession() == null) {
				startActivityForResult(new Intent(this, LoginActivity.class), 2);
			} else {
				showDialog(1);
			}
		} else {
			return false;
		}
		return true;
	}
}
