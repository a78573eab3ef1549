/* Stand-in for the framework's field facets (outside code, written from their callers). */
package so.kernel.client.elf;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.LookupTable;
import so.kernel.core.VisualFacet;
import un.kernel.client.LookupFormat;
import un.kernel.client.TextFormat;

/**
 * Binds an ElfField to a DataField both ways. The editor shows the field's content and follows
 * its changes, its enabled flag and its messages; when the user commits an edit (Enter, leaving
 * the field, choosing a row) the value goes into the field and DATA_VERIFY is fired on it. A
 * lookup takes only a code of its table, and emptying it empties the lookups it filled.
 */
public class ElfFacet implements VisualFacet, PropertyChangeListener {
    public enum Kind { TEXT, NUMERIC, DATE, MEMO, LABEL, CHECK, LOOKUP }

    private final ElfField elf;
    private final DataField field;
    private final Kind kind;
    private final Format format;
    private final List<ElfFacet> siblings;
    private LookupTable table;
    private LookupFormat lookup;
    private String keyColumn;
    private List<String[]> rows;
    private boolean refreshing;
    private javax.swing.border.Border border;

    /** Binds elf to field; siblings are the other facets of the page (linked lookups). */
    public ElfFacet(ElfField elf, DataField field, Kind kind, Format format, List<ElfFacet> siblings) {
        this.elf = elf;
        this.field = field;
        this.kind = kind;
        this.format = format;
        this.siblings = siblings;
    }

    /** Makes this a lookup over rows of a table; the value written is the key column's. */
    public ElfFacet lookup(LookupTable t, LookupFormat f, String key, List<String[]> restricted) {
        table = t;
        lookup = f;
        keyColumn = key;
        rows = restricted;
        return this;
    }

    public DataField getDataField() {
        return field;
    }

    public ElfField getElfField() {
        return elf;
    }

    /** Puts the editor in the ElfField, replacing an earlier facet. */
    public void bind() {
        if (elf.facet != null) elf.facet.field.removePropertyChangeListener(elf.facet);
        siblings.removeIf(f -> f.elf == elf);
        siblings.add(this);
        elf.facet = this;
        JComponent editor = createEditor();
        border = editor.getBorder();
        elf.setEditor(kind == Kind.MEMO ? new JScrollPane(editor) : editor);
        if (kind == Kind.MEMO) elf.editor = editor;
        field.addPropertyChangeListener(this);
        refresh();
        refreshEnabled();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private JComponent createEditor() {
        switch (kind) {
            case LABEL:
                return new JLabel();
            case CHECK:
                JCheckBox box = new JCheckBox();
                box.addActionListener(e -> commit());
                return box;
            case MEMO:
                JTextArea area = new JTextArea();
                area.setLineWrap(true);
                limit(area);
                area.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        commit();
                    }
                });
                return area;
            case LOOKUP:
                JComboBox combo = new JComboBox();
                combo.setEditable(true);
                if (rows == null) rows = table.rows(new Date());
                combo.addItem("");
                for (String[] r : rows) combo.addItem(new Row(r, r[keyIndex()]));
                combo.setRenderer(new DefaultListCellRenderer() {
                    private static final long serialVersionUID = 1L;

                    public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                        return super.getListCellRendererComponent(l, v instanceof Row ? shown(((Row) v).cells) : v, i, s, f);
                    }
                });
                combo.addActionListener(e -> {
                    if (!refreshing) commit();
                });
                combo.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        commit();
                    }
                });
                return combo;
            default:
                JTextField text = new JTextField();
                if (kind == Kind.NUMERIC) text.setHorizontalAlignment(SwingConstants.RIGHT);
                limit(text);
                text.addActionListener(e -> commit());
                text.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent e) {
                        commit();
                    }
                });
                return text;
        }
    }

    private String shown(String[] row) {
        StringBuilder b = new StringBuilder();
        for (String c : lookup.columns) b.append(b.length() == 0 ? "" : " - ").append(row[table.indexOf(c)]);
        return b.toString();
    }

    private int keyIndex() {
        return keyColumn != null ? table.indexOf(keyColumn) : table.getColumn();
    }

    private void limit(JTextComponent c) {
        if (!(format instanceof TextFormat)) return;
        final TextFormat tf = (TextFormat) format;
        ((AbstractDocument) c.getDocument()).setDocumentFilter(new DocumentFilter() {
            public void replace(FilterBypass fb, int off, int len, String text, AttributeSet a) throws BadLocationException {
                String t = text == null ? "" : tf.upper ? text.toUpperCase() : text;
                if (tf.digits) t = t.replaceAll("\\D", "");
                int room = tf.length - (fb.getDocument().getLength() - len);
                if (kind != Kind.MEMO && t.length() > room) t = t.substring(0, Math.max(0, room));
                super.replace(fb, off, len, t, a);
            }

            public void insertString(FilterBypass fb, int off, String text, AttributeSet a) throws BadLocationException {
                replace(fb, off, 0, text, a);
            }
        });
    }

    /** The editor's value as the field keeps it. */
    private Object editorValue() throws ParseException {
        JComponent c = elf.editor;
        if (kind == Kind.CHECK) return ((JCheckBox) c).isSelected();
        if (kind == Kind.LOOKUP) {
            Object item = ((JComboBox<?>) c).getEditor().getItem();
            if (item instanceof Row) return ((Row) item).key;
            Row r = row(item == null ? "" : item.toString().trim());
            return r != null ? r.key : item == null || item.toString().trim().isEmpty() ? null : item.toString().trim();
        }
        String t = ((JTextComponent) c).getText();
        if (t.trim().isEmpty()) return null;
        if (kind == Kind.MEMO) return t;
        Object v = format.parseObject(t.trim());
        return kind == Kind.NUMERIC ? Double.valueOf(((Number) v).doubleValue()) : v;
    }

    /** Takes the user's edit into the field and verifies it. */
    public void commit() {
        if (refreshing || kind == Kind.LABEL || !elf.editor.isEnabled()) return;
        Object value;
        try {
            value = editorValue();
        } catch (ParseException e) {
            refresh();
            return;
        }
        Row known = null;
        if (kind == Kind.LOOKUP && value != null) {
            known = row(value.toString(), table.rows(new Date()));
            if (known == null) { // a code the table lacks is not taken, as text that does not parse
                refresh();
                return;
            }
        }
        Object now = field.getContent();
        if (Objects.equals(value, now) || value == null && "".equals(now)) return;
        field.tryToSetContent(value);
        if (kind == Kind.LOOKUP) linked(known);
        Document doc = field.getDocument();
        if (doc != null) field.applyEvent(new KernelEvent(doc, KernelEventConstants.DATA_VERIFY));
    }

    /** A lookup row: shown with the lookup format's columns, kept by its key. */
    static final class Row {
        final String[] cells;
        final String key;

        Row(String[] cells, String key) {
            this.cells = cells;
            this.key = key;
        }

        public String toString() {
            return key;
        }
    }

    /** The row (of those listed, or of the given ones) whose key is the text (in any case), or null. */
    private Row row(String text) {
        return row(text, rows);
    }

    private Row row(String text, List<String[]> in) {
        for (String[] r : in) if (r[keyIndex()].equalsIgnoreCase(text)) return new Row(r, r[keyIndex()]);
        return null;
    }

    /**
     * Fills the page's other lookups on the same table and in the same set (row) from the row chosen
     * here; with no row (the code emptied), empties them.
     */
    private void linked(Row row) {
        for (ElfFacet f : new ArrayList<>(siblings))
            if (f != this && f.kind == Kind.LOOKUP && f.table.getTable().equals(table.getTable())
                    && f.field.getParent() == field.getParent())
                f.field.tryToSetContent(row == null ? null : row.cells[f.keyIndex()]);
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        refreshing = true;
        try {
            Object v = field.getContent();
            JComponent c = elf.editor;
            switch (kind) {
                case LABEL:
                    ((JLabel) c).setText(v == null ? "" : field.getString(""));
                    break;
                case CHECK:
                    ((JCheckBox) c).setSelected(Boolean.TRUE.equals(v) || "1".equals(v) || "true".equals(v));
                    break;
                case LOOKUP:
                    Row r = v == null ? null : row(v.toString());
                    JComboBox<Object> combo = (JComboBox<Object>) c;
                    for (int i = 0; r != null && i < combo.getItemCount(); i++)
                        if (combo.getItemAt(i) instanceof Row && ((Row) combo.getItemAt(i)).key.equals(r.key)) combo.setSelectedIndex(i);
                    if (r == null) combo.setSelectedItem(v == null ? "" : v.toString());
                    break;
                case MEMO:
                    ((JTextComponent) c).setText(v == null ? "" : v.toString());
                    break;
                default:
                    ((JTextComponent) c).setText(v == null ? "" : format.format(v));
            }
        } finally {
            refreshing = false;
        }
    }

    void refreshEnabled() {
        Document doc = field.getDocument();
        boolean on = elf.pageEnabled && field.isEnabled() && (doc == null || !doc.isReadOnly());
        elf.editor.setEnabled(on);
        if (elf.editor instanceof JTextComponent) ((JTextComponent) elf.editor).setEditable(on);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("Content".equals(e.getPropertyName()) && e.getSource() == field) refresh();
        else if ("Enabled".equals(e.getPropertyName())) {
            elf.pageEnabled = true; // the field's flag, set after the page locked the editor, wins
            refreshEnabled();
        }
        else if ("Messages".equals(e.getPropertyName())) {
            List<String> m = field.getMessages();
            elf.editor.setBorder(m.isEmpty() ? border : BorderFactory.createLineBorder(Color.red, 2));
            elf.editor.setToolTipText(m.isEmpty() ? elf.getToolTipText() : String.join("; ", m));
        }
    }
}
