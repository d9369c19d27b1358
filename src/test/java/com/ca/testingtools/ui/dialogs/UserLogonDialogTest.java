/*
 * Drives the logon dialog and ValidateCredentials against a loopback CredentialsServer that
 * accepts only tester:secret. The tests share one server entry, logon, in the ServerTreeModel
 * singleton, and read results from the dialog, the server object and the servers file.
 */
package com.ca.testingtools.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ca.testingtools.common.HexUtil;
import com.ca.testingtools.core.ServerTreeModel;
import com.ca.testingtools.core.TTServer;
import com.ca.testingtools.core.ValidateCredentials;

import host.CredentialsServer;
import host.HostTest;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UserLogonDialogTest extends HostTest {

	private static final Path SERVERS = Path.of("target/test-servers.xml");
	private static TTServer server;

	@BeforeAll
	static void signOnServer() throws Exception {
		// Deletes the servers file first, so what savedPassword reads there was written during
		// this run.
		Files.deleteIfExists(SERVERS);
		// Stops JFace error dialogs from opening and blocking the test thread.
		ErrorDialog.AUTOMATED_MODE = true;
		int port = CredentialsServer.start(0, "http", "tester:secret").getAddress().getPort();
		server = addServer("logon", port);
	}

	private static TTServer addServer(String name, int port) {
		ServerTreeModel model = ServerTreeModel.getInstance();
		// The null user leaves no user attribute, and the protocol HTTP becomes http in the URL
		// that ValidateCredentials builds.
		return (TTServer) model.insertServer(model.addServer(name, "localhost", port, null, "HTTP")).getValue();
	}

	private static UserLogonDialog open(String user, String password) {
		UserLogonDialog dialog = new UserLogonDialog(shell, server);
		// Non-blocking, so open returns at once and the test can drive the widgets; a null user
		// keeps the fields as the dialog filled them.
		dialog.setBlockOnOpen(false);
		dialog.open();
		if (user != null) {
			find(dialog.getShell(), Text.class).get(0).setText(user);
			find(dialog.getShell(), Text.class).get(1).setText(password);
		}
		return dialog;
	}

	@Test
	void logon() {
		UserLogonDialog dialog = open("tester", " ");
		assertFalse(enabled(dialog.getShell(), "OK"));
		assertEquals("Enter Password", find(dialog.getShell(), Text.class).get(2).getText());
		// A wrong password draws a 401 whose body, Wrong password for tester, is expected as the
		// dialog's reason while the dialog stays open.
		find(dialog.getShell(), Text.class).get(1).setText("wrong");
		press(dialog.getShell(), "OK");
		assertNotNull(dialog.getShell());
		assertEquals(401, dialog.getErrorResult());
		assertFalse(dialog.getErrorText().isEmpty());
		assertEquals("Wrong password for tester", dialog.getReason());

		find(dialog.getShell(), Text.class).get(1).setText("secret");
		press(dialog.getShell(), "OK");
		assertNull(dialog.getShell());
		assertEquals(0, dialog.getErrorResult());

		dialog = open("tester", "");
		press(dialog.getShell(), "Cancel");
		assertEquals("User cancelled login", dialog.getReason());
	}

	@Test
	void savedPassword() throws Exception {
		UserLogonDialog dialog = open("tester", "secret");
		// Selects the first button before OK, so the saved file is expected to hold only the
		// encrypted epassword.
		find(dialog.getShell(), Button.class).get(0).setSelection(true);
		press(dialog.getShell(), "OK");
		assertNull(dialog.getShell());
		String file = Files.readString(SERVERS);
		assertTrue(file.contains("epassword=\"" + server.getEPassword() + "\""));
		assertFalse(file.contains("secret"));
		// The key is derived from the user ID, so another ID is expected not to recover the
		// password.
		assertEquals("", HexUtil.decryptPassword("OTHER", server.getEPassword()));

		dialog = open(null, null);
		assertEquals("secret", find(dialog.getShell(), Text.class).get(1).getText());
		dialog.close();
	}

	@Test
	void noAnswer() throws Exception {
		int port;
		// Takes a free port and closes it again, so the connection is refused and run reports -1
		// without saving.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		ValidateCredentials validate = new ValidateCredentials(addServer("nowhere", port));
		assertEquals(-1, validate.run(false));
		assertTrue(validate.getErrorMessage().contains("localhost:" + port));
	}
}
