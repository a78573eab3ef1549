/* Stand-in for the framework's KVisualPage (outside code, written from its callers). */
package so.kernel.client;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import so.kernel.core.DataField;

/** A page with page-owned temporary fields and editable combos that remember what was typed. */
public class KVisualPage extends VisualPage {
    private static final long serialVersionUID = 1L;

    private static final Map<String, List<String>> HISTORY = new HashMap<>();
    private final Map<String, DataField> temporary = new HashMap<>();

    public DataField tmp(String name) {
        return temporary.computeIfAbsent(name, n -> new DataField(n, null));
    }

    /** Binds an editable combo to d both ways; the values typed are kept under the history key. */
    @SuppressWarnings("unchecked")
    public void addFacet(JComboBox c, DataField d, Format fmt, String historyKey) {
        List<String> history = HISTORY.computeIfAbsent(historyKey, k -> new ArrayList<>());
        c.setEditable(true);
        for (String h : history) c.addItem(h);
        c.setSelectedItem(d.getString(""));
        Runnable store = () -> {
            Object v = c.isEditable() ? c.getEditor().getItem() : c.getSelectedItem();
            String text = v == null ? "" : v.toString().trim();
            if (fmt instanceof un.kernel.client.TextFormat) text = ((un.kernel.client.TextFormat) fmt).clean(text);
            d.tryToSetContent(text.isEmpty() ? null : text);
            if (!text.isEmpty() && !history.contains(text)) history.add(text);
        };
        c.addActionListener(e -> store.run());
        ((JTextField) c.getEditor().getEditorComponent()).getDocument().addDocumentListener(
                new javax.swing.event.DocumentListener() {
                    public void insertUpdate(javax.swing.event.DocumentEvent e) {
                        d.tryToSetContent(((JTextField) c.getEditor().getEditorComponent()).getText());
                    }

                    public void removeUpdate(javax.swing.event.DocumentEvent e) {
                        insertUpdate(e);
                    }

                    public void changedUpdate(javax.swing.event.DocumentEvent e) {
                    }
                });
    }
}
