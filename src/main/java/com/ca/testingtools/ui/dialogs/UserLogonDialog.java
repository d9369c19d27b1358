/*
 * Shows a logon dialog for one TTServer and checks the entered credentials against it before
 * closing. createDialogArea builds the user ID, password and optional save-password fields,
 * prefilled from the server. Modify events on the fields go through handleEvent to checkButtons,
 * which enables OK only when both user ID and password are non-blank. okPressed copies the fields
 * into the server and runs ValidateCredentials. On failure the dialog stays open and keeps the
 * error text, result code and reason for callers to read through the getters.
 */
package com.ca.testingtools.ui.dialogs;

import com.ca.testingtools.TestingToolsActivator;
import com.ca.testingtools.common.HexUtil;
import com.ca.testingtools.core.TTServer;
import com.ca.testingtools.core.ValidateCredentials;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;

public class UserLogonDialog extends TestingToolsDialog implements Listener {
	static final String	cacopyright	= "Copyright \ufffd 2017 CA";

	private static final String CHECK_HERE = "Check here if you want to save this password, so that you don\ufffdt have to type it again the next time you are prompted for it.";
	private static final String ENTER_PASSWORD = "Enter Password";
	private static final String ENTER_USER_NAME = "Enter User Name";
	private Text userid;
	private final TTServer server;
	private Text password;
	private Button savepswd;
	private Text message;

	private static final Bundle bundle = TestingToolsActivator.plugin.getBundle();
	private String errorText = "";
	private int errorResult = 0;
	private String reason;

	/**
	 * Boolean.getBoolean is true only when the system property is set to "true", ignoring case.
	 * When it is false, the save-password checkbox and its explanation are never built, and the
	 * server's save flag is forced off.
	 */
	private static final boolean savepassword = Boolean.getBoolean("com.ca.testingtools.savepassword");

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public UserLogonDialog(Shell parentShell, TTServer server) {
		super(parentShell);
		CONTEXT_HELP_ID = "com.ca.testingtools.help.userlogon";
		this.server = server;

	}

	/**
	 * JFace treats 0 as persisting neither the dialog's location nor its size between openings.
	 */
	@Override
	protected int getDialogBoundsStrategy() {
		return 0;
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		getShell().setFont(JFaceResources.getHeaderFont());
		getShell().setText("Logon Information");
		
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setFont(JFaceResources.getDialogFont());

		GridLayout layout = (GridLayout) composite.getLayout();
		layout.numColumns = 2;
		layout.makeColumnsEqualWidth = false;
		Label label = new Label(composite, SWT.BEGINNING);
		label.setText(server.getName());
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.horizontalSpan = 2;
		label.setLayoutData(data);
		// The header label is measured with its own font so the server name is never clipped. The
		// GC must be disposed because it holds a native resource.
		GC gc = new GC(label);
		Point point = gc.stringExtent(server.getName());
		data.minimumWidth = point.x;
		data.widthHint = point.x;
		gc.dispose();

		label = new Label(composite, SWT.NULL);
		label.setText("&User ID");
		userid = new Text(composite, SWT.BORDER);
		data = new GridData();
		gc = new GC(userid);
		try {
			Point extent = gc.textExtent("W");
			// Gives room for about eight wide characters: if "W" is 10 pixels wide, the hint is 80
			// pixels.
			data.widthHint = 8 * extent.x;
		} finally {
			gc.dispose();
		}
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		userid.setLayoutData(data);
		// Falls back to the USERNAME environment variable when the server has no user, then to ""
		// when that is also unset. The result is upper-cased both here and again whenever the
		// field loses focus.
		String useridString = server.getUser();
		if (useridString.isEmpty()) {
			useridString = System.getenv("USERNAME");
			if (useridString == null) {
				useridString = "";
			}
		}
		userid.setText(useridString.toUpperCase());
		userid.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				userid.setText(userid.getText().toUpperCase());
			}

			@Override
			public void focusGained(FocusEvent e) {

			}
		});
		label = new Label(composite, SWT.NULL);
		label.setText("&Password");
		password = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		data = new GridData();
		Point extent;
		gc = new GC(password);
		try {
			extent = gc.textExtent("W");
			data.widthHint = 8 * extent.x;
		} finally {
			gc.dispose();
		}
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		password.setLayoutData(data);
		// The stored password is restored only when both the server's save flag and the system
		// property are on. Otherwise the field starts empty.
		if (server.isSavepassword()) {
			password.setText((savepassword)? HexUtil.decryptPassword(server.getUser(), server.getEPassword()):"");
		} else {
			password.setText("");
		}
		if (savepassword) {
			savepswd = new Button(composite, SWT.CHECK);
			savepswd.setSelection(server.isSavepassword());
			savepswd.setText("Save Password");
			data = new GridData();
			data.horizontalSpan = 2;
			savepswd.setLayoutData(data);
			savepswd.addListener(SWT.Modify, this);
		} else {
			server.setSavepassword(false);
		}
		userid.addListener(SWT.Modify, this);
		password.addListener(SWT.Modify, this);
		if (savepassword) {
			Label sText = new Label(composite, SWT.WRAP | SWT.READ_ONLY);
			data = new GridData();
			data.horizontalSpan = 2;
			data.grabExcessHorizontalSpace = false;
			data.grabExcessVerticalSpace = true;
			data.verticalAlignment = SWT.BEGINNING;
			// Reuses the "W" width measured for the password field, so the wrapping text is about
			// 30 wide characters across.
			data.widthHint = 30*extent.x;
			sText.setLayoutData(data);
			sText.setText(CHECK_HERE);
		}
		// Puts the cursor where typing is still needed: the user ID when it is empty, otherwise
		// the password.
		if (userid.getText().length() == 0) {
			userid.setFocus();
		} else {
			password.setFocus();
		}
		message = new Text(composite, SWT.READ_ONLY | SWT.BEGINNING);
		message.setText(ENTER_USER_NAME);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.horizontalSpan = 2;
		message.setLayoutData(data);
		gc = new GC(message);
		point = gc.stringExtent(ENTER_USER_NAME);
		Point point2 = gc.stringExtent(ENTER_PASSWORD);
		// The message line is sized to the longer of the two prompts, so either one fits when
		// checkButtons swaps them.
		int width = Math.max(point.x, point2.x);
		data.minimumWidth = width;
		data.widthHint = width;
		gc.dispose();
		return composite;
	}

	public void handleEvent(Event event) {
		checkButtons();
	}
	/**
	 * Checks the user ID first, so only one prompt shows at a time, and clears the message when
	 * both fields are filled.
	 */
	private void checkButtons() {
		boolean ok = true;
		String text = "";
		if ("".equals(userid.getText().trim())) {
			text = ENTER_USER_NAME;
			ok = false;
		} else if ("".equals(password.getText().trim())) {
			text = ENTER_PASSWORD;
			ok = false;
		}
		message.setText(text);
		// Needs the OK button to exist, which is why create calls this only after super.create.
		getButton(IDialogConstants.OK_ID).setEnabled(ok);
	}

	@Override
	protected void okPressed() {
		// Stores trimmed values, matching the trimmed blank checks in checkButtons.
		server.setPassword(password.getText().trim());
		server.setUser(userid.getText().trim());
		if (savepassword) {
			server.setSavepassword(savepswd.getSelection());
		}
		ValidateCredentials validate = new ValidateCredentials(server);
		// A result of 0 is the only value treated as success. Any other value leaves the dialog
		// open with return code -1.
		errorResult = validate.run(true);
		if (errorResult == 0) {
			super.okPressed();
		} else {
			reason = validate.getErrorCause();
			// An empty cause is replaced by a generic message so the error dialog always shows a
			// reason.
			if (reason.isEmpty()) {
				reason = "Possible invalid UserID or Password";
			}
			TT_ErrorDialog.openError(null,
				"Signon Error",
				validate.getErrorMessage(),
				new Throwable(reason));
			setReturnCode(-1);
			errorText = validate.getErrorMessage();
		}

	}

	@Override
	protected void cancelPressed() {
		// Clears any earlier failure so callers see a result of 0 and no error text, with the
		// cancel noted only in reason.
		errorResult = 0;
		errorText = "";
		reason = "User cancelled login";
		super.cancelPressed();
	}

	@Override
	public void create() {
		super.create();
		checkButtons();

	}

	@Override
	protected Bundle getBundle() {
		return bundle;
	}

	public String getErrorText() {
		return errorText;
	}

	public int getErrorResult() {
		return errorResult;
	}

	public String getReason() {
		return reason;
	}


}
