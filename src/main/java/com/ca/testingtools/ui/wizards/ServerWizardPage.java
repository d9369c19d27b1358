/*
 * Provides a wizard page that creates a new server entry or edits an existing one, with name,
 * host, port and protocol fields. SetServer must be called before createControl, because the
 * newserver flag decides both how the fields are prefilled and which help ID is attached. Each
 * edit sets changed and asks the wizard container to refresh its buttons. That refresh calls
 * isPageComplete, which checks the fields and rejects duplicate names. performUpdate then adds or
 * updates the server in the shared ServerTreeModel and saves it.
 */
package com.ca.testingtools.ui.wizards;

import com.ca.testingtools.core.ServerTreeModel;
import com.ca.testingtools.core.TTServer;
import com.ca.testingtools.core.TT_TreeItem;
import com.ca.testingtools.ui.TextUtil;
import com.ca.testingtools.ui.verifyDigit;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.w3c.dom.Element;

public class ServerWizardPage extends WizardPage implements ModifyListener,
		SelectionListener {
	static final String	cacopyright	= "Copyright \ufffd 2017 CA";

	Logger log = Logger.getLogger(this.getClass().getName());

	// The server connection configuration
	private Text name;
	private Text host;
	private Text port;
	private Combo protocol;
	private TTServer server = null;
	/**
	 * Shared singleton model used both for the duplicate-name check and for adding and saving
	 * servers.
	 */
	private ServerTreeModel model = ServerTreeModel.getInstance();

	// Is this a new server wizard page
	private boolean newserver = true;
	/**
	 * Stays false until the user edits a field or picks a protocol, so isPageComplete blocks
	 * finishing an untouched page.
	 */
	private boolean changed = false;
//add customized help link
	private final String NEW_CONTEXT_HELP_ID = "com.ca.testingtools.help.serverWizardPageNew";
	private final String OLD_CONTEXT_HELP_ID = "com.ca.testingtools.help.serverWizardPageOld";
	
	/**
	 * Create the wizard.
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 */
	public ServerWizardPage(String pageName, String title,
			ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		setDescription("Specify Server Details");
	}

	public void SetServer(TTServer server) {
		this.server = server;
		// A null server means a new entry is being created. Any other value is edited in place.
		this.newserver = server == null;
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// The default port for new servers comes from the configuration-scope preference
		// DEFAULT_SERVER_PORT.
		ScopedPreferenceStore store = new ScopedPreferenceStore(new ConfigurationScope(),  "com.ca.testingtools");
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout(1, false));

		Composite two_col = new Composite(top, SWT.NONE);
		two_col.setLayout(new GridLayout(2, false));
		Label label = new Label(two_col, SWT.NONE);
		label.setText("Name");
		label.setAlignment(SWT.RIGHT);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = false;
		label.setLayoutData(data);
		name = new Text(two_col, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		name.setLayoutData(data);

		label = new Label(two_col, SWT.NONE);
		label.setText("Host");
		label.setAlignment(SWT.RIGHT);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = false;
		label.setLayoutData(data);
		host = new Text(two_col, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		host.setLayoutData(data);

		label = new Label(two_col, SWT.NONE);
		label.setText("Port");
		label.setAlignment(SWT.RIGHT);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = false;
		label.setLayoutData(data);
		port = new Text(two_col, SWT.BORDER);
		// Five characters hold the largest value, 65535. Larger five-digit values such as 70000
		// still fit the field and are rejected in isPageComplete.
		port.setTextLimit(5);
		port.setToolTipText(String.format("Port must be number not greater than %d", 0xffff));
		data = new GridData(GridData.FILL_HORIZONTAL);
		GC gc = new GC(port);
		try {
			Point extent = gc.textExtent("0");
			// Sized for five digits, using the width of "0" in the field's font.
			data.widthHint = 5 * extent.x;
		} finally {
			gc.dispose();
		}
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		port.addVerifyListener(new verifyDigit(false));
		port.setLayoutData(data);
		port.addFocusListener(new FocusListener() {

			@Override
			public void focusGained(FocusEvent e) {
				// Selects the whole port text on focus, so typing replaces the value instead of
				// appending to it.
				port.setSelection(0, port.getText().length());
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		});

		label = new Label(two_col, SWT.NONE);
		label.setText("Protocol");
		label.setAlignment(SWT.RIGHT);
		data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = false;
		label.setLayoutData(data);
		protocol = new Combo(two_col,SWT.READ_ONLY | SWT.CHECK); 
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		protocol.setLayoutData(data);
		// Index 0 is HTTPS and index 1 is HTTP, which the select calls below rely on.
		protocol.add("HTTPS");
		protocol.add("HTTP");
		protocol.setToolTipText("Select the server protocol");
		
		if (newserver) {
			name.setText("");
			host.setText("");
			port.setText(store.getString("DEFAULT_SERVER_PORT"));
			protocol.select(0);
			protocol.setText("HTTPS");
		} else {
			name.setText(server.getName());
			host.setText(server.getHostname());
			port.setText(Integer.toString(server.getPort()));
			// A null protocol, or any protocol other than HTTPS ignoring case, is shown as HTTP.
			if ((server.getProtocol() == null) || (!server.getProtocol().equalsIgnoreCase("HTTPS"))) {
				protocol.select(1);
				protocol.setText("HTTP");
			} else {
				protocol.select(0);
				protocol.setText("HTTPS");
			}
		}
		// Listeners are added only after the fields are prefilled, so setting the initial values
		// does not mark the page as changed.
		name.addModifyListener(this);
		port.addModifyListener(this);
		host.addModifyListener(this);
		protocol.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				changed = true;
				getWizard().getContainer().updateButtons();
			}
		});

		// Set initial width based on character count
		TextUtil.setWidth(name, 30);
		TextUtil.setWidth(host, 20);
		
		if (newserver) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, NEW_CONTEXT_HELP_ID);
		} else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, OLD_CONTEXT_HELP_ID);
		}
		
		setControl(top);
	}

	public void modifyText(ModifyEvent event) {
		changed = true;
		getWizard().getContainer().updateButtons();
	}

	/**
	 * Creates or updates the server from the page fields and saves the model.
	 */
	public boolean performUpdate() {
		// For a new server, a non-numeric port or any failure in addServer or insertServer is
		// logged at INFO level. The server then stays null and the method returns false without
		// saving.
		if (newserver) {
			try {
				Element serverElement = model.addServer(name.getText(), host.getText(),
						Integer.parseInt(port.getText()),null, protocol.getText());
				TT_TreeItem result = model.insertServer(serverElement);
				if (result != null) {
					// The created TTServer is taken from the inserted tree item, so later calls to
					// getServer return the model's own object.
					server = (TTServer) result.getValue();
				}
			} catch (NumberFormatException e) {
				log.log(Level.INFO, e.getClass().getSimpleName(), e);
			} catch (Exception e) {
				log.log(Level.INFO, e.getClass().getSimpleName(), e);
			}
		} else {
			server.setName(name.getText());
			// No exception handling here, so this relies on isPageComplete having already accepted
			// the port.
			server.setPort(Integer.parseInt(port.getText()));
			server.setHostname(host.getText());
			server.setProtocol(protocol.getText());
		}

		if (server == null) {
			return false;
		} else {
			// The model is saved only when a server exists after the create or update.
			model.save();
			return true;
		}

	}

	public boolean isNewserver() {
		return newserver;
	}

	public void setNewserver(boolean newserver) {
		this.newserver = newserver;
	}

	/**
	 * Checks run in order (name, host, port presence, port number, port range, duplicate name),
	 * and only the first failure is reported. Even when every check passes, the result is the
	 * changed flag.
	 */
	public boolean isPageComplete() {
		String connection = name.getText().trim();
		if (connection.length() == 0) {
			setErrorMessage("Missing Name");
			return false;
		}
		if (host.getText().trim().length() == 0) {
			setErrorMessage("Missing Host");
			return false;
		}
		String portStr = port.getText().trim(); 
		if (portStr.length() == 0) {
			setErrorMessage("Missing Port");
			return false;
		}
		try {
			int port = Integer.parseInt(portStr);
			if ((port < 0) || (port > 0xffff)) {
				setErrorMessage(String.format("Port must be number not greater than %d", 0xffff));
				return false;
			}
			
		} catch (NumberFormatException e) {
			setErrorMessage("Port entry must be a number");
			return false;
		}
		
		TTServer checkit = model.getServer(connection);
		// A name match is a duplicate when creating a server, or when the match is a different
		// object from the one being edited. Keeping an edited server's own name therefore passes.
		if (checkit != null && (newserver || (checkit != server))) {
			setErrorMessage("Duplicate Server Name");
			return false;
		}
		// Clears any earlier error message once every check passes.
		setErrorMessage(null);
		return changed;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Same effect as the protocol listener and modifyText: marks the page changed and refreshes
	 * the wizard buttons.
	 */
	public void widgetSelected(SelectionEvent e) {
		changed = true;
		getWizard().getContainer().updateButtons();
	}

	public TTServer getServer() {
		return server;
	}
}
