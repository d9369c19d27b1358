package com.ca.testingtools.ui.dialogs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Error dialog whose details are a throwable: its message is the status text.
 */
public class TT_ErrorDialog extends ErrorDialog {

	public TT_ErrorDialog(Shell parentShell, String dialogTitle, String message, IStatus status) {
		super(parentShell, dialogTitle, message, status, IStatus.ERROR);
	}

	/**
	 * Opens an error dialog for the throwable and returns its return code.
	 */
	public static int openError(Shell parent, String title, String message, Throwable e) {
		IStatus status = new Status(IStatus.ERROR, "com.ca.testingtools", e.getMessage(), e);
		return new TT_ErrorDialog(parent, title, message, status).open();
	}
}
