/* Stand-in for the framework's option pane (outside code, written from its callers). */
package so.swing;

import javax.swing.JOptionPane;

/** The framework's message and confirmation dialogs. */
public class KOptionPane extends JOptionPane {
    private static final long serialVersionUID = 1L;
}
