/*
 * Wires the entry and logout buttons under a given root view and fills the entry button from a
 * user session. The constructor gives each button a listener built around this controller.
 * openArticleList makes the session's stream the current one and then starts the article list.
 * logout removes the saved user and the in-memory session and then runs the caller's callback.
 */
package com.fenvidor.reader.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;

public final class AccountButtonsController {
  GeeyooActivity activity;
  ActionCallback callback;

  private Button entryButton;

  void openArticleList() {
    UserSession session = ApplicationContext.instance.getUserSession();
    Intent intent = new Intent(activity, ArticleListActivity.class);
    ApplicationContext.instance.setCurrentStream(session.getStream());
    activity.startActivity(intent);
  }

  void logout() {
    UserSession.clearSavedUser(activity);
    ApplicationContext.instance.setUserSession(null);
    // Runs last, after both the saved and the in-memory session are cleared, so the callback sees
    // the logged-out state.
    callback.run();
  }

  public AccountButtonsController(GeeyooActivity geeyooActivity, View root,
      ActionCallback callback) {
    this.activity = geeyooActivity;
    this.callback = callback;
    entryButton = (Button)root.findViewById(R.id.entryButton);
    entryButton.setOnClickListener(new EntryClickListener(this));
    ((Button)root.findViewById(R.id.logoutButton)).setOnClickListener(new LogoutClickListener(this));
  }

  public final void bind(UserSession session) {
    Drawable icon = session.getStreamIcon(activity);
    entryButton.setCompoundDrawables(icon, null, null, null);
    entryButton.setText(session.getScreenName());
  }
}
