/*
 * Receives the start, success, error and empty outcomes of an article list load.
 */
package com.fenvidor.reader.activity;

/**
 * LoadCallback
 * API：回调函数类
 */
public interface LoadCallback {
	void onStart(boolean forceLoad);
	void onSuccess(boolean forceLoad);
	void onError(String message, boolean forceLoad);
	void onEmpty(boolean forceLoad);
}
