/*
 * Drives the server wizard in non-blocking wizard dialogs, reading the page's error message after
 * each edit, then checks the ServerTreeModel singleton and the servers file after Finish. The
 * new-server test expects the port field to open with the 8443 written to the preferences file
 * beforehand.
 */
package com.ca.testingtools.ui.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ca.testingtools.core.ServerTreeModel;
import com.ca.testingtools.core.TTServer;

import host.HostTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerWizardPageTest extends HostTest {

	private static final Path SERVERS = Path.of("target/test-servers.xml");

	@BeforeAll
	static void files() throws Exception {
		Files.deleteIfExists(SERVERS);
		// Writes the default port that newServer expects to find in the port field.
		Path prefs = Path.of("target/test-configuration/.settings/com.ca.testingtools.prefs");
		Files.createDirectories(prefs.getParent());
		Files.writeString(prefs, "DEFAULT_SERVER_PORT=8443\n");
	}

	private static WizardDialog open(TTServer server) {
		WizardDialog dialog = new WizardDialog(shell, new ServerWizard(server));
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static String error(WizardDialog dialog) {
		return ((ServerWizardPage) dialog.getCurrentPage()).getErrorMessage();
	}

	@Test
	void newServer() throws Exception {
		WizardDialog dialog = open(null);
		List<Text> fields = find(dialog.getShell(), Text.class);
		Text name = fields.get(0), host = fields.get(1), port = fields.get(2);
		assertEquals("8443", port.getText());
		// Clears the default port so that, once the host is filled, the page moves on to Missing
		// Port.
		port.setText("");
		name.setText("alpha");
		assertEquals("Missing Host", error(dialog));
		host.setText("alphahost");
		assertEquals("Missing Port", error(dialog));
		// The digit filter refuses 9x whole, so the field stays empty rather than keeping the 9.
		port.setText("9x");
		assertEquals("", port.getText());
		// 70000 passes the digit filter but exceeds the largest port, 65535.
		port.setText("70000");
		assertEquals("Port must be number not greater than 65535", error(dialog));
		name.setText(" ");
		assertEquals("Missing Name", error(dialog));
		name.setText("alpha");
		port.setText("9000");
		Combo protocol = find(dialog.getShell(), Combo.class).get(0);
		// select does not fire Selection, so the test sends it; index 1 is expected to set
		// protocol HTTP.
		protocol.select(1);
		protocol.notifyListeners(SWT.Selection, null);
		press(dialog.getShell(), "&Finish");

		TTServer server = ServerTreeModel.getInstance().getServer("alpha");
		assertEquals("alphahost", server.getHostname());
		assertEquals(9000, server.getPort());
		assertEquals("HTTP", server.getProtocol());
		assertTrue(Files.readString(SERVERS).contains("name=\"alpha\""));

		dialog = open(null);
		fields = find(dialog.getShell(), Text.class);
		fields.get(0).setText("alpha");
		fields.get(1).setText("otherhost");
		// alpha is in the model now, so a second new server of that name is refused; close is
		// needed because the dialog does not block.
		assertEquals("Duplicate Server Name", error(dialog));
		dialog.close();
	}

	@Test
	void editServer() throws Exception {
		ServerTreeModel model = ServerTreeModel.getInstance();
		TTServer server = (TTServer) model.insertServer(model.addServer("beta", "betahost", 8000, null, "HTTPS")).getValue();
		WizardDialog dialog = open(server);
		assertFalse(enabled(dialog.getShell(), "&Finish"));
		List<Text> fields = find(dialog.getShell(), Text.class);
		// Typing the server's own name back gives no error, so its own entry does not count as a
		// duplicate.
		fields.get(0).setText("beta");
		assertEquals(null, error(dialog));
		fields.get(1).setText("newhost");
		press(dialog.getShell(), "&Finish");

		// Finish changes the existing TTServer in place instead of adding a second server named
		// beta.
		assertSame(server, model.getServer("beta"));
		assertEquals("newhost", server.getHostname());
		assertTrue(Files.readString(SERVERS).contains("host=\"newhost\""));
	}
}
