package com.ca.testingtools;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. The framework starts it, and the dialogs read the plug-in's bundle
 * through plugin.
 */
public class TestingToolsActivator implements BundleActivator {

	public static TestingToolsActivator plugin;
	private Bundle bundle;

	@Override
	public void start(BundleContext context) throws Exception {
		bundle = context.getBundle();
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
