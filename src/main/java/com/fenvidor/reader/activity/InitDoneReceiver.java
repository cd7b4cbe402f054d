/*
 * Counts down the cover screen's stream latch once for each delivery of its broadcast, and logs
 * that delivery to standard error first.
 */
package com.fenvidor.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InitDoneReceiver extends BroadcastReceiver {
  private CoverActivity activity;

  InitDoneReceiver(CoverActivity coverActivity) {
    activity = coverActivity;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    System.err.println("Got InitDone------------>");
    activity.streamLatch.countDown();
  }
}
