/*
 * Loads the stream schema on a background thread, stores it in ApplicationContext, then counts
 * down InitService's latch so that its handler can finish.
 */
package com.fenvidor.reader.service;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.entity.StreamSchemaLoader;

final class ConfigLoadTask implements Runnable {
	private InitService service;
	
	ConfigLoadTask(InitService service) {
		this.service = service;
	}
	
	@Override
	public final void run() {
		StreamSchemaLoader reader = new StreamSchemaLoader();
		ApplicationContext.setStreamSchema(reader.loadStreamSchema());
		service.initLatch.countDown();
	}
}
