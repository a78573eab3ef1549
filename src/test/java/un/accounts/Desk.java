/*
 * Every probe and action reaches Swing through on(), which runs a callable on the event thread,
 * waits for it, and rethrows its failure on the test thread. Actions that may open a modal dialog
 * are queued with invokeLater instead, so the test thread is not held by the dialog's loop; idle()
 * then lets the queue drain. These actions are menu, type and press. Lookups of windows, fields,
 * buttons and dialogs go through waitFor, which polls until the component appears. Components are
 * matched by a depth-first walk over the container tree, on their name or their button text.
 */
package un.accounts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import appserver.Server;
import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.events.DoCloseEvent;

/**
 * Drives the desktop as a user does: menus, fields, buttons and dialogs, each on the Swing thread.
 */
public final class Desk {
    private Desk() {
    }

    /** A fresh server and a desktop with no window open. */
    public static void start() {
        // Order matters: open dialogs are disposed first, then each document window is closed by
        // firing its close event, and only then is the server reset. Tests therefore never see the
        // previous test's windows or data.
        on(() -> {
            for (Window w : Window.getWindows()) if (w instanceof JDialog) w.dispose();
            for (DocumentWindow w : DesktopMain.sharedInstance().getDocumentWindows())
                w.getVisualDocument().getDocument().fire(new DoCloseEvent(w.getVisualDocument().getDocument()));
            Server.reset();
            DesktopMain.sharedInstance().setVisible(true);
            return null;
        });
    }

    /**
     * Must not be called from the event thread itself, since SwingUtilities.invokeAndWait refuses
     * that.
     */
    public static <T> T on(Callable<T> c) {
        AtomicReference<T> out = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    out.set(c.call());
                } catch (Exception e) {
                    err.set(e);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // A failure inside the callable surfaces on the test thread as IllegalStateException, so
        // the calling test fails rather than hanging.
        if (err.get() != null) throw new IllegalStateException(err.get());
        return out.get();
    }

    /** Clicks a menu item by its path of labels; what it opens may wait for the user. */
    public static void menu(String... path) {
        // Resolves the whole label path on the event thread before clicking. At each level a
        // JMenu's children come from its popup, while the first level comes from the menu bar. If
        // two items share a label, the last one wins.
        JMenuItem item = on(() -> {
            Container c = DesktopMain.sharedInstance().getJMenuBar();
            JMenuItem found = null;
            for (String label : path) {
                found = null;
                Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
                for (Component k : kids)
                    if (k instanceof JMenuItem && label.equals(((JMenuItem) k).getText())) found = (JMenuItem) k;
                if (found == null) throw new AssertionError("No menu " + label);
                c = found;
            }
            return found;
        });
        // Clicked with invokeLater rather than through on(), because invokeAndWait would not
        // return while a modal window the item opens is up.
        SwingUtilities.invokeLater(item::doClick);
        idle();
    }

    /** Waits until the Swing thread has handled what is queued. */
    public static void idle() {
        // Three empty round trips also let events that the previous events posted run. A modal
        // dialog pumps the same queue, so these round trips still finish while it is shown.
        for (int i = 0; i < 3; i++) on(() -> null);
    }

    /** The open document window whose title starts with the text. */
    public static DocumentWindow window(String title) {
        // Only visible windows match here, whereas isOpen also counts hidden document windows.
        return waitFor(() -> {
            for (DocumentWindow w : DesktopMain.sharedInstance().getDocumentWindows())
                if (w.isVisible() && w.getTitle().startsWith(title)) return w;
            return null;
        }, "window " + title);
    }

    public static boolean isOpen(String title) {
        // Drains pending events first, so a close that was just requested has taken effect before
        // the titles are checked.
        idle();
        return on(() -> {
            for (DocumentWindow w : DesktopMain.sharedInstance().getDocumentWindows())
                if (w.getTitle().startsWith(title)) return true;
            return false;
        });
    }

    /** The field a page placed under that description. */
    public static ElfField field(Container root, String name) {
        return waitFor(() -> find(root, ElfField.class, name), "field " + name);
    }

    /** Types into a field and presses Enter (a lookup takes the row of that code). */
    public static void type(Container root, String name, String text) {
        ElfField f = field(root, name);
        // postActionEvent fires the field's action listeners as Enter would; a combo box is
        // reached through its editor component.
        SwingUtilities.invokeLater(() -> {
            Component ed = f.getEditor();
            if (ed instanceof JComboBox) ed = ((JComboBox<?>) ed).getEditor().getEditorComponent();
            ((JTextComponent) ed).setText(text);
            ((JTextField) ed).postActionEvent();
        });
        idle();
    }

    /** What a field shows. */
    public static String text(Container root, String name) {
        ElfField f = field(root, name);
        return on(() -> {
            Component ed = f.getEditor();
            if (ed instanceof JComboBox) ed = ((JComboBox<?>) ed).getEditor().getEditorComponent();
            // Read-only fields may show their value in a JLabel instead of a text component.
            if (ed instanceof JLabel) return ((JLabel) ed).getText();
            return ((JTextComponent) ed).getText();
        });
    }

    /** Presses a button; what it opens may wait for the user. */
    public static void press(Container root, String label) {
        AbstractButton b = waitFor(() -> find(root, AbstractButton.class, label), "button " + label);
        SwingUtilities.invokeLater(b::doClick);
        idle();
    }

    /** The open dialog that shows the text (in its title or a label). */
    public static JDialog dialog(String text) {
        // Only showing dialogs count; a match on the title or on any label or text inside is
        // enough.
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()
                        && (((JDialog) w).getTitle().contains(text) || shows((JDialog) w, text))) return (JDialog) w;
            return null;
        }, "dialog " + text);
    }

    /** Presses a button of the open dialog that shows the text. */
    public static void answer(String text, String button) {
        press(dialog(text).getContentPane(), button);
    }

    /** Picks a row of the open finder. */
    public static void pick(int row) {
        // Row is the zero-based row of the first JTable in the Find dialog; selecting it and
        // pressing Select hands that row to the operation.
        JDialog f = dialog("Find");
        on(() -> {
            find(f.getContentPane(), JTable.class, null).setRowSelectionInterval(row, row);
            return null;
        });
        press(f.getContentPane(), "Select");
    }

    private static boolean shows(Container c, String text) {
        for (Component k : all(c)) {
            // String.valueOf turns a null label text into "null", so a label without text does not
            // throw.
            if (k instanceof JLabel && String.valueOf(((JLabel) k).getText()).contains(text)) return true;
            if (k instanceof JTextComponent && ((JTextComponent) k).getText().contains(text)) return true;
        }
        return false;
    }

    /**
     * Returns the first match in pre-order. A null name accepts any component of the type, and
     * buttons also match on their visible text.
     */
    private static <T extends Component> T find(Container root, Class<T> type, String name) {
        for (Component k : all(root))
            if (type.isInstance(k) && (name == null || name.equals(k.getName())
                    || k instanceof AbstractButton && name.equals(((AbstractButton) k).getText())))
                return type.cast(k);
        return null;
    }

    private static List<Component> all(Container root) {
        List<Component> out = new ArrayList<>();
        for (Component k : root.getComponents()) {
            out.add(k);
            if (k instanceof Container) out.addAll(all((Container) k));
        }
        return out;
    }

    public static <T> T waitFor(Callable<T> probe, String what) {
        // 100 tries 50 ms apart give a component about five seconds to appear before the test
        // fails with "No " and the description.
        for (int i = 0; i < 100; i++) {
            T t = on(probe);
            if (t != null) return t;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("No " + what);
    }
}
