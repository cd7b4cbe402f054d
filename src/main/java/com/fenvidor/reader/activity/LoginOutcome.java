/*
 * Plain result holder for a login: a success flag, a UserSession and a message, all public and
 * writable.
 */
package com.fenvidor.reader.activity;

import com.fenvidor.reader.entity.UserSession;

/**
 * Outcome of LoginForm.login; callers set the fields directly.
 */
final class LoginOutcome {
  public String message;
  public UserSession session;
  public boolean succeeded;

  private LoginForm owner;

  LoginOutcome(LoginForm loginForm) {
    owner = loginForm;
  }
}
