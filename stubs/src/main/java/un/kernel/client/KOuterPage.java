/* Stand-in for the framework's KOuterPage (outside code, written from its callers). */
package un.kernel.client;

import javax.swing.JComboBox;

import so.kernel.client.KVisualPage;
import so.kernel.client.VisualDocument;
import so.kernel.core.Document;

/** A free-standing panel tied to a visual document's document, placed outside its forms (in dialogs). */
public class KOuterPage extends KVisualPage {
    private static final long serialVersionUID = 1L;

    private static final ComboBoxPool COMBO_BOX_POOL = new ComboBoxPool();

    private final transient VisualDocument vd;

    public KOuterPage(VisualDocument vd) {
        this.vd = vd;
    }

    /** The document of the visual document this panel is tied to (it belongs to no form). */
    @Override
    public Document getDocument() {
        return vd == null ? null : vd.getDocument();
    }

    public static ComboBoxPool getComboBoxPool() {
        return COMBO_BOX_POOL;
    }

    /** Hands out the combo boxes of outer pages. */
    public static class ComboBoxPool {
        /** A new editable combo box. */
        public JComboBox getKComboBox() {
            JComboBox<Object> c = new JComboBox<>();
            c.setEditable(true);
            return c;
        }
    }
}
