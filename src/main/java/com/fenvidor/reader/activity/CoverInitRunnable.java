package com.fenvidor.reader.activity;

final class CoverInitRunnable implements Runnable {
  final CoverActivity activity;

  CoverInitRunnable(CoverActivity activity) {
    this.activity = activity;
  }

  /**
   * Waits on the executing thread until both stream tasks are done, then posts the finish step
   * to the UI thread.
   */
  @Override
  public final void run() {
    activity.awaitStreamTasks();
    activity.runOnUiThread(new CoverFinishRunnable(this));
  }
}
