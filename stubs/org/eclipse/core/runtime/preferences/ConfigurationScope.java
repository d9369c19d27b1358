package org.eclipse.core.runtime.preferences;

import java.io.File;

/**
 * Stand-in for Eclipse's configuration preference scope: the configuration area is the folder named
 * by the system property osgi.configuration.area, else configuration under the working folder.
 */
public class ConfigurationScope {

	public File getLocation() {
		return new File(System.getProperty("osgi.configuration.area", "configuration"));
	}
}
