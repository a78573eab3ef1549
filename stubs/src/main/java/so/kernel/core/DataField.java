/* Stand-in for the document framework's data field (outside code, written from its callers). */
package so.kernel.core;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** A field of a document: a content, an enabled flag and its messages. */
public class DataField extends Data implements MessageDestination {
    private static final long serialVersionUID = 1L;

    boolean enabled = true;

    public DataField(String name, Object content) {
        this.name = name;
        this.content = content;
    }

    public List<DataField> fields() {
        return Collections.singletonList(this);
    }

    void contentChanged(Object old) {
        super.contentChanged(old);
        Document doc = getDocument();
        if (doc != null && (content == null || "".equals(content))) doc.valueGone(this);
        if (doc != null) doc.fieldEvent(new KernelEvent(doc, KernelEventConstants.DATA_CHANGED), this);
    }

    public String getString(String def) {
        return content == null ? def : format(content);
    }

    public String getContentString() {
        return content == null ? null : format(content);
    }

    static String format(Object o) {
        if (o instanceof Date) return new SimpleDateFormat("dd/MM/yyyy").format((Date) o);
        if (o instanceof Double || o instanceof Float || o instanceof BigDecimal)
            return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
        return o.toString();
    }

    public void setString(String s) {
        tryToSetContent(s);
    }

    public void setDouble(double d) {
        tryToSetContent(d);
    }

    public void setInteger(int i) {
        tryToSetContent(i);
    }

    public double getDouble(double def) {
        Number n = number();
        return n == null ? def : n.doubleValue();
    }

    public int getInt(int def) {
        Number n = number();
        return n == null ? def : n.intValue();
    }

    public Double getContentDouble() {
        Number n = number();
        return n == null ? null : n.doubleValue();
    }

    private Number number() {
        if (content instanceof Number) return (Number) content;
        if (content == null) return null;
        try {
            return new BigDecimal(content.toString().trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean tryToSetContentNull() {
        return tryToSetContent(null);
    }

    public void changeOriginalContent() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
        // told on every call, even one that keeps the flag: a rule's call overrides a page's locking
        firePropertyChange("Enabled", null, b);
    }

    public Document getDocument() {
        return owner();
    }

    public DataSet getParent() {
        return parent;
    }

    public KNumberedSubDocument getSubDocument() {
        for (Data d = parent; d != null; d = d.parent)
            if (d instanceof KNumberedSubDocument) return (KNumberedSubDocument) d;
        return null;
    }

    /** Runs event e again on this field: its rules, then those of the enclosing sets. */
    public void applyEvent(KernelEvent e) {
        Document doc = getDocument();
        if (doc != null) doc.fieldEvent(e, this);
    }

    public void clearMessages(KernelEvent e) {
        Document doc = getDocument();
        if (doc != null) doc.clearMessages(this, e == null ? -1 : e.getID());
    }

    /** The messages now attached to this field (stand-in helper for the screens). */
    public List<String> getMessages() {
        Document doc = getDocument();
        List<String> out = new ArrayList<>();
        if (doc != null) for (Document.Message m : doc.messages) if (m.on.contains(this)) out.add(m.text);
        return out;
    }
}
