/*
 * Base activity for the reader's screens: it fixes portrait orientation with no title bar,
 * initialises Settings2 once, and while resumed listens for connectivity changes and
 * batch-download broadcasts. Its options menu offers batch download, cache clearing, update check,
 * settings and about. Batch download needs WiFi, as reported by NetworkBroadcastReceiver, and at
 * least one selected channel; with none, it opens SettingsActivity with request code 10 and
 * retries when that returns. Back calls exit(), which subclasses can override.
 */
package com.fenvidor.reader.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.google.inject.Inject;
import com.fenvidor.reader.R;
import com.fenvidor.reader.service.BatchDownloadService;
import com.fenvidor.reader.util.ImageCache;
import com.fenvidor.reader.util.Settings2;

import roboguice.activity.RoboActivity;

public abstract class GeeyooActivity extends RoboActivity {

	protected @Inject
	ImageCache imageCache;
	private BroadcastReceiver batchReceiver;
	private BroadcastReceiver networkReceiver;
	private Menu optionsMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Orientation is requested before super.onCreate, and the no-title feature before any
		// content view is set, which requestWindowFeature requires.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Settings2 is static and shared across activities; the flag keeps a later activity from
		// running init again.
		if (!Settings2.initialized) {
			Settings2.init(this);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return DialogFactory.createDialog(this, id);
	}

	@Override
	public void onResume() {
		super.onResume();

		// New receivers are created and registered on each resume and unregistered in onPause, so
		// both are live only while this activity is in the foreground.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkReceiver = new NetworkBroadcastReceiver();
		registerReceiver(networkReceiver, intentFilter);

		batchReceiver = new BatchDownloadReceiver(this);
		IntentFilter batchDownloadFilter = new IntentFilter(
				BatchDownloadService.batchDownloadAction);
		// Adding the category lets a broadcast that carries CATEGORY_DEFAULT match; one with no
		// category still matches.
		batchDownloadFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(batchReceiver, batchDownloadFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(networkReceiver);
		unregisterReceiver(batchReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		optionsMenu = menu;
		
		// The gesture help item is inflated but hidden in this base menu.
		menu.findItem(R.id.gestureHelp).setVisible(false);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean batchDownloadEnabled = false;
		String btnState = Settings2.loadString(this,"batch_download_state");
		// The item is enabled when the stored state is empty (never saved) or "0"; any other
		// stored value disables it.
		if (btnState.length() == 0 || "0".equals(btnState)) {
			batchDownloadEnabled = true;
		}
		optionsMenu.findItem(R.id.batchDownload).setEnabled(batchDownloadEnabled);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = false;
		Intent intent;
		switch (item.getItemId()) {
		case R.id.batchDownload:
			// Without WiFi only a toast is shown. With WiFi, a false return from
			// startBatchDownload means no channel is selected, so the settings screen opens with
			// request code 10 for the user to pick channels.
			if (!NetworkBroadcastReceiver.isWifiConnected) {
				Toast.makeText(this, R.string.batch_download_no_wifi_msg,
						Toast.LENGTH_LONG).show();
			}else if (!startBatchDownload()) {
				intent = new Intent(this, SettingsActivity.class);
				intent.putExtra("BatchDownload", "BatchDownload");
				this.startActivityForResult(intent, 10);
			}
			processed = true;
			break;
		case R.id.clearCache:
			{
				new ClearCacheTask(this).execute();
				processed = true;
			}
			break;
		case R.id.checkForUpdate:
		{
			UpdateChecker.checkManually(this);
			processed = true;
		}
		break;
		case R.id.gestureHelp:
			intent = new Intent(this, GestureHelpActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			processed = true;
			break;
		case R.id.geeyooSettings:
			intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			processed = true;
			break;
		case R.id.aboutGeeyoo:
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			processed = true;
			break;
		}
		// Ids not handled above fall back to the framework.
		if ( !processed) {
			processed = super.onOptionsItemSelected(item);
		}
		return processed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 retries the download whatever the result code; if channels are still empty,
		// startBatchDownload just returns false again.
		switch (requestCode) {
		case 10:
			startBatchDownload();
			break;
		}
	}
	
	/**
	 * Returns false with no side effects when no channel is selected. Otherwise it disables the
	 * menu item, if the menu exists yet, so a second run cannot start, and passes the ids as
	 * "Channels".
	 */
	private boolean startBatchDownload() {
		boolean batchDownloadStarted = false;
		String[] sectionIdAry = Settings2.getSelectedChannelIds(this);
		if (sectionIdAry.length > 0) {
			if (optionsMenu != null)
				optionsMenu.findItem(R.id.batchDownload).setEnabled(false);
			Toast.makeText(this, R.string.batch_download_started_msg,
					Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, BatchDownloadService.class);
			intent.putExtra("Channels", sectionIdAry);
			startService(intent);
			batchDownloadStarted = true;
		}
		return batchDownloadStarted;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Back is always consumed here and routed to exit(), which by default just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			processed = true;
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	protected void exit() {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
