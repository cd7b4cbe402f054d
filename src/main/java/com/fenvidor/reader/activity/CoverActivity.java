package com.fenvidor.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenvidor.reader.R;
import com.fenvidor.reader.broadcast.IntentActions;
import com.fenvidor.reader.service.InitService;

import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

/**
 * Splash screen showing one of two covers, chosen at random.
 */
public class CoverActivity extends RoboActivity {
	@InjectView(value = R.id.coverImg)
	private ImageView coverImage;

	private int[] coverIds = { R.drawable.cover1, R.drawable.cover2 };

	/**
	 * Needs two count-downs. awaitStreamTasks blocks until both arrive; if interrupted, it returns
	 * early and only writes to stderr.
	 */
	CountDownLatch streamLatch = new CountDownLatch(2);

	private BroadcastReceiver receiver;

	// blocks until both stream retrieving tasks have counted down
	void awaitStreamTasks() {
		try {
			streamLatch.await();
		} catch (InterruptedException e) {
			System.err.println("Waiting for stream retrieving task done error.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cover);
		Random r = new Random();
		int idx = r.nextInt(coverIds.length);
		coverImage.setImageResource(coverIds[idx]);
		new Timer().schedule(new InitDoneTimerTask(this), 1500);
		new Thread(new CoverInitRunnable(this)).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause. Every resume registers a new receiver and
		// starts the service again, since its broadcast is missed while paused; the init thread
		// starts once, in onCreate.
		receiver = new InitDoneReceiver(this);
		IntentFilter filter = new IntentFilter(IntentActions.initDoneAction);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(receiver, filter);
		startService(new Intent(this, InitService.class));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
}
