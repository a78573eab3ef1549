/* Stand-in for the framework's visual page (outside code, written from its callers). */
package so.kernel.client;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JPanel;

import so.kernel.core.Document;

/** A page of a form. */
public class VisualPage extends JPanel {
    private static final long serialVersionUID = 1L;

    VisualForm form;

    public Document getDocument() {
        return form == null ? null : form.getDocument();
    }

    public VisualForm getForm() {
        return form;
    }

    /** Builds the page's facets and rules, once it belongs to a document. */
    public void initVisualPage() {
    }

    public Component getFocusedComponent() {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        for (Component p = c; p != null; p = p.getParent()) if (p.getParent() == this) return p;
        return c;
    }

    public void focusPreviousComponent(Component c) {
        if (c != null) c.transferFocusBackward();
    }
}
