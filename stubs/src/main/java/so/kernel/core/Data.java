/* Stand-in for the document framework's data node (outside code, written from its callers). */
package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A node of a document's data tree: a content, rules per event id, and listeners. */
public class Data implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    String name;
    DataSet parent;
    Object content;
    transient Map<Integer, List<Rule>> rules;
    transient PropertyChangeSupport listeners;

    public Data() {
    }

    public Data(Object content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public Object getContent() {
        return content;
    }

    public boolean tryToSetContent(Object value) {
        Object old = content;
        content = value;
        if (!Objects.equals(old, value)) contentChanged(old);
        return true;
    }

    /** Tells the listeners of this node and of its enclosing sets that the content changed. */
    void contentChanged(Object old) {
        for (Data d = this; d != null; d = d.parent) d.firePropertyChange("Content", old, content);
    }

    void firePropertyChange(String property, Object old, Object now) {
        if (listeners != null) listeners.firePropertyChange(property, old, now);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listeners == null) listeners = new PropertyChangeSupport(this);
        listeners.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listeners != null) listeners.removePropertyChangeListener(l);
    }

    public void addRule(Rule r, int eventId) {
        if (rules == null) rules = new LinkedHashMap<>();
        rules.computeIfAbsent(eventId, k -> new ArrayList<>()).add(r);
    }

    public void addRule(Rule r, KernelEvent ev) {
        addRule(r, ev.getID());
    }

    /** Runs the rules of this node registered for the event, in order, until one consumes it. */
    boolean runRules(KernelEvent e) {
        if (rules == null) return false;
        List<Rule> list = rules.get(e.getID());
        if (list == null) return false;
        for (Rule r : new ArrayList<>(list)) {
            Rule.dispatch(r, e);
            if (e.isConsumed()) break;
        }
        return true;
    }

    public void copyFrom(Data src) {
        tryToSetContent(src.content);
    }

    public void fire(KernelEvent e) {
        Document doc = owner();
        if (doc != null && doc != this) doc.fire(e);
        else runRules(e);
    }

    /** The document this node belongs to, or null. */
    Document owner() {
        Data d = this;
        while (d.parent != null) d = d.parent;
        return d instanceof Document ? (Document) d : null;
    }

    /** A copy of this node and its subtree, without rules and listeners. */
    Data copy() {
        try {
            Data c = (Data) super.clone();
            c.parent = null;
            c.rules = null;
            c.listeners = null;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return name + "=" + content;
    }
}
