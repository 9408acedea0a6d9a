package gr.lorderex.it.gajvis;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * Small helpers that drive Swing windows from a test thread as a user would: every look at or
 * touch of a component runs on the Swing thread. Modal dialogs block whatever opens them, so open
 * them with {@link #later(Runnable)} and then wait for them with {@link #dialog(String)}.
 */
public final class SwingDriver {

	/** How long the waits below wait, in milliseconds. */
	public static final long WAIT = 20_000;

	private SwingDriver() {
	}

	/**
	 * Runs the task on the Swing thread, then lets the events it caused run as well. On the Swing
	 * thread itself it just runs the task.
	 */
	public static <T> T onEdt(Callable<T> task) throws Exception {
		// invokeAndWait throws an Error when called on the Swing thread, so the task runs directly
		// here.
		if (SwingUtilities.isEventDispatchThread()) {
			return task.call();
		}
		// Lambdas can only capture effectively final locals, so one-element lists carry the result
		// and the error out. Catching inside lets the task's own exception be rethrown as is, not
		// wrapped by invokeAndWait.
		final List<T> ret = new ArrayList<T>();
		final List<Exception> error = new ArrayList<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				ret.add(task.call());
			} catch (Exception e) {
				error.add(e);
			}
		});
		// This empty task queues behind any events the task posted, so those events have run when
		// this returns.
		SwingUtilities.invokeAndWait(() -> { });
		if (!error.isEmpty()) {
			throw error.get(0);
		}
		return ret.get(0);
	}

	/** Runs the action on the Swing thread without waiting for it (it may open a modal dialog). */
	public static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Waits until the condition, checked on the Swing thread, holds. */
	public static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		final long end = System.currentTimeMillis() + WAIT;
		// The condition is always checked at least once, and once more after the deadline before
		// failing. Polls every 20 ms.
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Waits for a showing window that passes the test, and returns it. */
	public static Window window(String what, Predicate<Window> test) throws Exception {
		final List<Window> found = new ArrayList<Window>();
		waitUntil(what, () -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && test.test(w)) {
					// Filled on the Swing thread inside the condition. The condition returns true
					// only after adding, so get(0) below always finds an entry.
					found.add(w);
					return true;
				}
			}
			return false;
		});
		return found.get(0);
	}

	/** Waits for the showing dialog of that title. */
	public static JDialog dialog(String title) throws Exception {
		return (JDialog) window("dialog " + title,
				w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()));
	}

	/** The showing components of the type under the root, in depth-first order. */
	public static <T extends Component> List<T> showing(Container root, Class<T> type) {
		final List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
		// A component that is not showing is skipped along with its whole subtree.
		if (c.isShowing()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				for (Component child : ((Container) c).getComponents()) {
					collect(child, type, found);
				}
			}
		}
	}

	/** The showing button (or radio button, check box) with that text under the root. */
	public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) throws Exception {
		return onEdt(() -> {
			// The first exact text match in depth-first order wins.
			for (T b : showing(root, type)) {
				if (text.equals(b.getText())) {
					return b;
				}
			}
			throw new AssertionError("no button " + text);
		});
	}

	public static JButton button(Container root, String text) throws Exception {
		return button(root, JButton.class, text);
	}

	/** Clicks the enabled button with that text under the root, and waits for what it does. */
	public static void click(Container root, String text) throws Exception {
		final JButton b = button(root, text);
		// A separate Swing-thread run from the lookup. onEdt then lets the events caused by the
		// click run before returning.
		onEdt(() -> {
			if (!b.isEnabled()) {
				throw new AssertionError(text + " is disabled");
			}
			b.doClick();
			return null;
		});
	}

	/** Selects the named row of the first showing list under the root. */
	public static void choose(Container root, String name) throws Exception {
		onEdt(() -> {
			// Fails with an index error if no list is showing. The row must equal the name as an
			// object, so only String elements can match.
			final JList<?> list = showing(root, JList.class).get(0);
			final ListModel<?> model = list.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				if (name.equals(model.getElementAt(i))) {
					list.setSelectedIndex(i);
					return null;
				}
			}
			throw new AssertionError("no row " + name);
		});
	}

	/** Types the text into the field and commits it, as pressing Enter does. */
	public static void setText(JFormattedTextField field, String text) throws Exception {
		// Touches the field directly, so call it on the Swing thread. commitEdit throws a
		// ParseException if the formatter rejects the text.
		field.setText(text);
		field.commitEdit();
	}

	/** The item of the frame's menu bar reached through the menu texts, e.g. "File", "Close". */
	public static JMenuItem menuItem(JFrame frame, String... path) throws Exception {
		return onEdt(() -> {
			final JMenuBar bar = frame.getJMenuBar();
			JMenuItem item = null;
			// path must hold at least one text, and the frame must have a menu bar.
			for (int i = 0; i < bar.getMenuCount() && item == null; i++) {
				if (bar.getMenu(i) != null && path[0].equals(bar.getMenu(i).getText())) {
					item = bar.getMenu(i);
				}
			}
			for (int p = 1; p < path.length && item != null; p++) {
				// Every text but the last must name a JMenu, or the cast fails. Within a menu the
				// last matching item wins.
				final JMenu menu = (JMenu) item;
				item = null;
				for (Component c : menu.getMenuComponents()) {
					if (c instanceof JMenuItem && path[p].equals(((JMenuItem) c).getText())) {
						item = (JMenuItem) c;
					}
				}
			}
			if (item == null) {
				throw new AssertionError("no menu item " + String.join(" > ", path));
			}
			return item;
		});
	}
}
