package com.ca.testingtools.ui.wizards;

import com.ca.testingtools.core.TTServer;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard that creates a server, or edits the one it is given.
 */
public class ServerWizard extends Wizard {

	private final ServerWizardPage page;

	/**
	 * A null server makes this a New Server wizard.
	 */
	public ServerWizard(TTServer server) {
		setWindowTitle(server == null ? "New Server" : "Edit Server");
		page = new ServerWizardPage("server", "Server", null);
		page.SetServer(server);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		return page.performUpdate();
	}
}
