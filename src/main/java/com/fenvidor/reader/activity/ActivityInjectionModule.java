/*
 * Dependency-injection module for activities; configure() is empty, so this module contributes no
 * bindings.
 */
package com.fenvidor.reader.activity;

import roboguice.config.AbstractAndroidModule;

/**
 * ActivityInjectionModule
 * RoboGuice依赖注入模块(本处没有绑定)
 */
public final class ActivityInjectionModule extends AbstractAndroidModule {

	@Override
	protected final void configure() {
	}
}
