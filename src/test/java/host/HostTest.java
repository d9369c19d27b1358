package host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the plug-in as the host stand-in does, with a workbench shell, and finds and presses
 * widgets as a user would.
 */
public abstract class HostTest {

	protected static Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		Workbench.start();
		shell = new Shell(new Display());
	}

	/** The controls of that type under parent, in the order they were made. */
	protected static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}

	/** The button of that label, which must be enabled, pressed. */
	protected static void press(Shell dialog, String label) {
		Button button = find(dialog, Button.class).stream().filter(b -> b.getText().equals(label)).findFirst().orElseThrow();
		assertTrue(button.isEnabled(), label + " is enabled");
		button.notifyListeners(SWT.Selection, null);
	}

	/** Whether the button of that label is there and enabled. */
	protected static boolean enabled(Shell dialog, String label) {
		return find(dialog, Button.class).stream().anyMatch(b -> b.getText().equals(label) && b.isEnabled());
	}
}
