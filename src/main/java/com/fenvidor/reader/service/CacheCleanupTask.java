/*
 * Runnable that calls ImageCache.clearOld and then ArticleCache.clearOldCache, both static, on
 * whichever thread executes it.
 */
package com.fenvidor.reader.service;

import com.fenvidor.reader.util.ArticleCache;
import com.fenvidor.reader.util.ImageCache;

/**
 * Removes old image and article cache entries during startup.
 */
final class CacheCleanupTask implements Runnable {
	private InitService service;
	
	CacheCleanupTask(InitService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		ImageCache.clearOld();
		new ArticleCache();
		ArticleCache.clearOldCache();
	}
}
