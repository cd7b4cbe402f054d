/*
 * Declares one callback with no arguments and no result, for callers to implement and invoke.
 */
package com.fenvidor.reader.activity;

public interface ActionCallback {
    public void run();
}
