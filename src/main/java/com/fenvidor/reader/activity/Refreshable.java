package com.fenvidor.reader.activity;

/**
 * Implemented by objects that must react when onReady is called.
 */
interface Refreshable {
    void onReady();
}
