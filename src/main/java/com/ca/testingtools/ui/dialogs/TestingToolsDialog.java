package com.ca.testingtools.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/**
 * Base of the plug-in's dialogs: sets CONTEXT_HELP_ID on the shell and keeps the dialog's bounds
 * settings in a section, named after the dialog's class, of its bundle's dialog settings.
 */
public abstract class TestingToolsDialog extends Dialog {

	protected String CONTEXT_HELP_ID;

	protected TestingToolsDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, CONTEXT_HELP_ID);
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		IDialogSettings settings = PlatformUI.getDialogSettingsProvider(getBundle()).getDialogSettings();
		return DialogSettings.getOrCreateSection(settings, getClass().getName());
	}

	protected abstract Bundle getBundle();
}
