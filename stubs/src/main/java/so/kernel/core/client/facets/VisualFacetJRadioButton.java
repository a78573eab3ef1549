/* Stand-in for the framework's radio button facet (outside code, written from its callers). */
package so.kernel.core.client.facets;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JRadioButton;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.VisualFacet;

/**
 * Binds a radio button to a Boolean flag field both ways. Selecting the button sets its field TRUE and
 * the fields of the other radios of its ButtonGroup FALSE; the button follows the field's content.
 */
public class VisualFacetJRadioButton implements VisualFacet, PropertyChangeListener {
    private final DataField field;
    private final JRadioButton button;
    private boolean refreshing;

    public VisualFacetJRadioButton(DataField d, JRadioButton b) {
        this.field = d;
        this.button = b;
        b.putClientProperty(VisualFacetJRadioButton.class, this);
        refresh();
        refreshEnabled();
        b.addItemListener(this::itemStateChanged);
        d.addPropertyChangeListener(this);
    }

    public DataField getDataField() {
        return field;
    }

    private void itemStateChanged(ItemEvent e) {
        if (refreshing) return;
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            field.tryToSetContent(Boolean.FALSE);
            return;
        }
        field.tryToSetContent(Boolean.TRUE);
        for (AbstractButton other : others()) {
            Object f = other.getClientProperty(VisualFacetJRadioButton.class);
            if (other != button && f instanceof VisualFacetJRadioButton)
                ((VisualFacetJRadioButton) f).field.tryToSetContent(Boolean.FALSE);
        }
        Document doc = field.getDocument();
        if (doc != null) field.applyEvent(new KernelEvent(doc, KernelEventConstants.DATA_VERIFY));
    }

    private ButtonGroup group() {
        return button.getModel() instanceof DefaultButtonModel ? ((DefaultButtonModel) button.getModel()).getGroup() : null;
    }

    private Iterable<AbstractButton> others() {
        ButtonGroup g = group();
        Enumeration<AbstractButton> e = g == null ? Collections.emptyEnumeration() : g.getElements();
        return Collections.list(e);
    }

    private static boolean isSet(Object v) {
        return Boolean.TRUE.equals(v) || v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
    }

    private void refresh() {
        refreshing = true;
        try {
            boolean on = isSet(field.getContent());
            if (on != button.isSelected()) {
                ButtonGroup g = group();
                if (on || g == null) button.setSelected(on);
                else g.clearSelection();
            }
        } finally {
            refreshing = false;
        }
    }

    private void refreshEnabled() {
        Document doc = field.getDocument();
        button.setEnabled(field.isEnabled() && (doc == null || !doc.isReadOnly()));
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("Content".equals(e.getPropertyName()) && e.getSource() == field) refresh();
        else if ("Enabled".equals(e.getPropertyName())) refreshEnabled();
    }
}
