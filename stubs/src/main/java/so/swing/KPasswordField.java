/* Stand-in for the framework's KPasswordField (outside code, written from its callers). */
package so.swing;

import javax.swing.JPasswordField;

/** The framework's password field. */
public class KPasswordField extends JPasswordField {
    private static final long serialVersionUID = 1L;

    public KPasswordField(int columns) {
        super(columns);
    }
}
