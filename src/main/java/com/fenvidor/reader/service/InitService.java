/*
 * Runs app start-up on the intent handler thread. It loads the server address, records the display
 * size, initializes ImageCache, starts cache cleanup, session restore and preference upgrade
 * threads, fetches version info, and loads the stream schema on another thread. It installs a
 * launcher shortcut once, remembered by a preference flag. It then waits on initLatch for the
 * schema load only before broadcasting initDoneAction, so the other threads may still be running
 * when the broadcast goes out.
 */
package com.fenvidor.reader.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.WindowManager;

import com.google.inject.Inject;
import com.fenvidor.reader.GYProtocol.ApiUrls;
import com.fenvidor.reader.R;
import com.fenvidor.reader.activity.CoverActivity;
import com.fenvidor.reader.activity.UpdateChecker;
import com.fenvidor.reader.broadcast.IntentActions;
import com.fenvidor.reader.util.DisplaySize;
import com.fenvidor.reader.util.ImageCache;

import java.util.concurrent.CountDownLatch;

import roboguice.service.RoboIntentService;

public class InitService extends RoboIntentService 
{
	@Inject Context context;
	@Inject private ImageCache imageCache;
	/**
	 * Created with a count of 1 for each intent; ConfigLoadTask counts it down.
	 */
	CountDownLatch initLatch;
	/**
	 * Set in onCreate, which runs before onHandleIntent; PreferenceTask reads it from its own
	 * thread.
	 */
	SharedPreferences prefs;

	public InitService()
	{
		super("InitService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		ApiUrls.loadServerIp();
		
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplaySize.displayWidth = display.getWidth();
		DisplaySize.displayHeight = display.getHeight();
		ImageCache.init(context);
		Thread cacheCleanup = new Thread(new CacheCleanupTask(this));
		cacheCleanup.start();
		Thread sessionRestore = new Thread(new SessionRestoreTask(this));
		sessionRestore.start();
		Thread settingsUpgrade = new Thread(new PreferenceTask(this));
		settingsUpgrade.start();
		UpdateChecker.fetchVersionInfo();
		
		// The latch is created before the thread that counts it down is started, so that thread
		// always finds it set.
		initLatch = new CountDownLatch(1);
		Thread newConfigLoaderTask = new Thread(new ConfigLoadTask(this));
		newConfigLoaderTask.start();
		
		// Install a shortcut if it's not.
		if (!prefs.getBoolean("SHORTCUT_INSTALLED", false))
		{
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER).setClassName(context,
				CoverActivity.class.getName());
			Intent finalIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			finalIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent).
				putExtra(Intent.EXTRA_SHORTCUT_NAME,
				context.getResources().getString(R.string.app_name)).
				putExtra("duplicate", false).
				putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.logo));
			context.sendBroadcast(finalIntent);
			// The flag is written only after the broadcast is sent, so a later start skips the
			// shortcut.
			prefs.edit().putBoolean("SHORTCUT_INSTALLED", true).commit();
		}
		
		// Make sure the streams are loaded.
		try
		{
			// If interrupted, the error is only logged and the done broadcast is still sent.
			initLatch.await();
		}
		catch (InterruptedException ex)
		{
			System.err.println("Waiting for stream retrieving task done error.");	
		}
		Intent intent2 = new Intent();
		intent2.setAction(IntentActions.initDoneAction);
		intent2.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(intent2);
		System.err.println("Sending InitDone------------>");
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
	}
}
