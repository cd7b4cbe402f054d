/*
 * Timer-driven counterpart of the broadcast receiver: it counts the cover screen's stream latch
 * down once when it fires.
 */
package com.fenvidor.reader.activity;

import java.util.TimerTask;

final class InitDoneTimerTask extends TimerTask {
  private CoverActivity activity;

  InitDoneTimerTask(CoverActivity coverActivity) {
    activity = coverActivity;
  }

  @Override
  public final void run() {
    activity.streamLatch.countDown();
  }
}
