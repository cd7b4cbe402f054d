/*
 * Deferred action from the article list: once onReady is called, for example after a login,
 * ArticleListActivity starts UpdateWeiboActivity and later gets its result in onActivityResult.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;

final class WeiboUpdateListAction implements PendingAction {
  private ArticleListActivity activity;

  WeiboUpdateListAction(ArticleListActivity articleListActivity) {
    activity = articleListActivity;
  }

  /**
   * Opens the update screen for a result, which comes back with request code 4.
   */
  @Override
  public final void onReady() {
    activity.startActivityForResult(new Intent(activity,
            UpdateWeiboActivity.class),
            4);
  }
}
