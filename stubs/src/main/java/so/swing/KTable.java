/* Stand-in for the framework's KTable (outside code, written from its callers). */
package so.swing;

import javax.swing.JTable;

/** The framework's base table. */
public class KTable extends JTable {
    private static final long serialVersionUID = 1L;

    public KTable() {
    }
}
