/* Stand-in for the framework's ElfField (outside code, written from its callers). */
package so.kernel.client.elf;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import so.kernel.core.VisualFacet;

/** A place on a page for one field; the facet bound to it puts its editor in it. */
public class ElfField extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Hands out new, unbound fields. */
    public static class Pool implements java.io.Serializable {
        private static final long serialVersionUID = 1L;

        public ElfField getElfField() {
            return new ElfField();
        }
    }

    ElfFacet facet;
    JComponent editor;
    boolean pageEnabled = true;

    public ElfField() {
        super(new BorderLayout());
    }

    public VisualFacet getFacetObj() {
        return facet;
    }

    /** The editor the bound facet shows (a text field, combo, text area, label or check box). */
    public JComponent getEditor() {
        return editor;
    }

    void setEditor(JComponent c) {
        removeAll();
        editor = c;
        add(c, BorderLayout.CENTER);
        if (getToolTipText() != null) c.setToolTipText(getToolTipText());
        revalidate();
    }

    public void setEnabled(boolean b) {
        pageEnabled = b;
        super.setEnabled(b);
        if (facet != null) facet.refreshEnabled();
    }

    public void requestFocus() {
        if (editor != null) editor.requestFocusInWindow();
    }
}
