package com.fenvidor.reader.activity;

final class CoverInitRunnable implements Runnable {
  final CoverActivity activity;

  CoverInitRunnable(CoverActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs initialization on the executing thread, then posts the finish step to the UI thread.
   */
  @Override
  public final void run() {
    activity.awaitStreamTasks();
    activity.runOnUiThread(new CoverFinishRunnable(this));
  }
}
