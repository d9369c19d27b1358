package org.eclipse.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IDialogSettingsProvider;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.Bundle;

/**
 * Stand-in for the Eclipse workbench's PlatformUI, the host program's part: the help system
 * stores a control's context ID on it, and each bundle has dialog settings kept for the run.
 */
public final class PlatformUI {

	private static final Workbench WORKBENCH = new Workbench();
	private static final Map<Bundle, IDialogSettingsProvider> PROVIDERS = new HashMap<>();

	public static Workbench getWorkbench() {
		return WORKBENCH;
	}

	public static synchronized IDialogSettingsProvider getDialogSettingsProvider(Bundle bundle) {
		return PROVIDERS.computeIfAbsent(bundle, b -> new SettingsProvider(new DialogSettings(b.getSymbolicName())));
	}

	/** The workbench: only its help system. */
	public static class Workbench {
		private final HelpSystem help = new HelpSystem();

		public HelpSystem getHelpSystem() {
			return help;
		}
	}

	/** The help system: a control's context ID is kept on the control. */
	public static class HelpSystem {
		public void setHelp(Control control, String contextId) {
			control.setData("org.eclipse.ui.help", contextId);
		}
	}

	/** Dialog settings held in memory. */
	private record SettingsProvider(IDialogSettings settings) implements IDialogSettingsProvider {
		public IDialogSettings loadDialogSettings() {
			return settings;
		}

		public void saveDialogSettings() {
		}

		public IDialogSettings getDialogSettings() {
			return settings;
		}
	}
}
