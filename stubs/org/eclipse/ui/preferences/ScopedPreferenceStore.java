package org.eclipse.ui.preferences;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.preferences.ConfigurationScope;

/**
 * Stand-in for Eclipse's preference store: reads the qualifier's preferences from
 * .settings/QUALIFIER.prefs in the scope's folder, a Java properties file.
 */
public class ScopedPreferenceStore {

	private final Properties properties = new Properties();

	public ScopedPreferenceStore(ConfigurationScope scope, String qualifier) {
		try (InputStream in = new FileInputStream(scope.getLocation() + "/.settings/" + qualifier + ".prefs")) {
			properties.load(in);
		} catch (IOException e) {
			// No preferences file: every key is unset.
		}
	}

	/**
	 * The key's value, or "" when it is unset.
	 */
	public String getString(String key) {
		return properties.getProperty(key, "");
	}
}
