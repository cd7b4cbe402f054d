/*
 * Single callback that lets work, such as opening a compose screen, wait for a login.
 */
package com.fenvidor.reader.activity;

/**
 * An action that runs when onReady is called, at once or after a login.
 */
interface PendingAction {
    void onReady();
}
