package com.fenvidor.reader.activity;

import com.fenvidor.reader.entity.UserSession;

/**
 * Per-stream selection state for LoginForm; callers set the fields directly.
 */
final class PendingStreamState {
  public String name;
  public UserSession entry;
  public boolean selected;

  private LoginForm owner;

  PendingStreamState(LoginForm loginForm) {
    owner = loginForm;
  }
}
