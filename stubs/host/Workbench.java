package host;

import com.ca.testingtools.core.ServerTreeModel;
import com.ca.testingtools.core.TTServer;
import com.ca.testingtools.ui.dialogs.UserLogonDialog;
import com.ca.testingtools.ui.wizards.ServerWizard;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Stand-in for the Eclipse workbench, the host program: starts the plug-in in the OSGi framework,
 * then runs one command on a workbench shell: new, edit NAME or logon NAME.
 */
public class Workbench {

	/**
	 * Starts the OSGi framework and the plug-in from target/classes, whose classes are the class
	 * path's own.
	 */
	public static Framework start() throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).findFirst().orElseThrow().newFramework(Map.of(
				"org.osgi.framework.bootdelegation", "*",
				"org.osgi.framework.bundle.parent", "framework",
				"org.osgi.framework.storage", "target/osgi",
				"org.osgi.framework.storage.clean", "onFirstInit"));
		framework.start();
		framework.getBundleContext().installBundle("reference:" + new File("target/classes").toURI()).start();
		return framework;
	}

	public static void main(String[] args) throws Exception {
		Framework framework = start();
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Workbench");
		TTServer server = args.length > 1 ? ServerTreeModel.getInstance().getServer(args[1]) : null;
		if (args[0].equals("logon")) {
			UserLogonDialog dialog = new UserLogonDialog(shell, server);
			dialog.open();
			System.out.println("result: " + dialog.getErrorResult());
			System.out.println("text: " + dialog.getErrorText());
			System.out.println("reason: " + dialog.getReason());
		} else {
			new WizardDialog(shell, new ServerWizard(server)).open();
		}
		display.dispose();
		framework.stop();
		framework.waitForStop(0);
	}
}
