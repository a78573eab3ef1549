/* Stand-in for the document framework's document (outside code, written from its callers). */
package so.kernel.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

/**
 * A document: a data tree with the sets "normal" and "keys", the operations it offers, the
 * operation started on it, and the messages its rules attached to fields.
 */
public class Document extends DataSet {
    private static final long serialVersionUID = 1L;

    /** What the desktop does for the framework events a document fires. */
    public interface Host {
        void close(Document doc);

        void start(Document from, String documentClassName, String operationName);
    }

    public static Host host;
    private static Properties settings;

    final List<Operation> operations = new ArrayList<>();
    Operation started;
    Object transaction;
    BinderShortcut parentShortcut;
    transient List<Message> messages = new ArrayList<>();
    transient int currentEvent = -1;
    transient DataField currentField;

    static class Message {
        String text;
        List<DataField> on;
        Set<DataField> cleanOn;
        int origin;
        DataField originField;
    }

    public Document() {
        addData(new DataSet("normal"));
        addData(new DataSet("keys"));
    }

    /** Host settings, read once from host.properties on the class path. */
    public static synchronized Properties settings() {
        if (settings == null) {
            settings = new Properties();
            try (InputStream in = Document.class.getResourceAsStream("/host.properties")) {
                if (in != null) settings.load(in);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return settings;
    }

    public static String getClientProperty(String key) {
        return settings().getProperty(key);
    }

    /** Declares an operation; onStored: it works on a document chosen in the finder. */
    protected Operation addOperation(String name, boolean onStored) {
        Operation op = new Operation(operations.size() + 1, name, name);
        op.onStored = onStored;
        operations.add(op);
        return op;
    }

    public List<Operation> getOperations() {
        return operations;
    }

    public Operation getOperation(String name) {
        for (Operation op : operations) if (op.getName().equals(name)) return op;
        return null;
    }

    public void setStartedOperation(Operation op) {
        started = op;
        transaction = op != null && !op.finalActions.isEmpty() ? op : null;
    }

    public Operation getStartedOperation() {
        return started;
    }

    public String getOperationClassName() {
        return started == null ? "" : started.getName();
    }

    public Object getTransaction() {
        return transaction;
    }

    public String getDescription() {
        return getClass().getSimpleName().replaceFirst("^D_", "");
    }

    public DataSet getKeys() {
        return ds("keys");
    }

    public BinderShortcut getParentShortcut() {
        if (parentShortcut == null) parentShortcut = new BinderShortcut("un.asyacc B_" + getDescription(), getClass().getName());
        return parentShortcut;
    }

    public LookupTable ht(String table, int column) {
        return new LookupTable(table, column);
    }

    public LookupTable htI18n(String table, int column) {
        return new LookupTable(table, column);
    }

    public TransactionEvent applyMiddleEvent(int id, DataSet request) {
        return ConnectionToServer.getConnection().middle(this, id, request);
    }

    public void fire(KernelEvent e) {
        if (e instanceof DoCloseEvent) {
            dispatch(new KernelEvent(this, KernelEventConstants.DO_CLOSE_DOCUMENT), null);
            if (host != null) host.close(this);
        } else if (e instanceof StartOperationEvent) {
            StartOperationEvent s = (StartOperationEvent) e;
            if (host != null) host.start(this, s.getDocumentClassName(), s.getOperationName());
        } else if (e instanceof SendMailEvent) {
            ConnectionToServer.getConnection().mail((SendMailEvent) e);
        } else {
            dispatch(e, null);
        }
    }

    /** Runs a field event on the field's rules, then on those of every enclosing set. */
    void fieldEvent(KernelEvent e, DataField f) {
        e.dataField = f;
        if (e.getID() == KernelEventConstants.DATA_VERIFY)
            removeMessages(m -> m.cleanOn.contains(f) || m.origin == KernelEventConstants.DATA_VERIFY && m.originField == f);
        dispatch(e, f);
    }

    /** The document whose rules are running (the printing rules print it). */
    public static Document dispatching;

    private void dispatch(KernelEvent e, DataField f) {
        Document oldDoc = dispatching;
        dispatching = this;
        int oldEvent = currentEvent;
        DataField oldField = currentField;
        currentEvent = e.getID();
        currentField = f;
        try {
            for (Data d = f == null ? this : f; d != null && !e.isConsumed(); d = d.parent) d.runRules(e);
        } finally {
            dispatching = oldDoc;
            currentEvent = oldEvent;
            currentField = oldField;
        }
    }

    /** DOCUMENT_VERIFY: true when no rule refused the document and no field is in error. */
    public boolean verify() {
        removeMessages(m -> m.origin == KernelEventConstants.DOCUMENT_VERIFY);
        KernelEvent e = new KernelEvent(this, KernelEventConstants.DOCUMENT_VERIFY);
        dispatch(e, null);
        return !e.isConsumed() && messages.isEmpty();
    }

    void addMessage(MessageDestination dest, String text, MessageDestination cleanOn) {
        Message m = new Message();
        m.text = text;
        m.on = dest.fields();
        m.cleanOn = new HashSet<>(cleanOn == null ? m.on : cleanOn.fields());
        m.origin = currentEvent;
        m.originField = currentField;
        messages.add(m);
        for (DataField f : m.on) f.firePropertyChange("Messages", null, text);
    }

    /**
     * A field emptied by a rule of another field: the messages its own verification left no longer
     * apply (a rule that empties the field it verifies keeps its message).
     */
    void valueGone(DataField f) {
        if (currentEvent == KernelEventConstants.DATA_VERIFY && currentField == f) return;
        removeMessages(m -> m.origin == KernelEventConstants.DATA_VERIFY && m.originField == f);
    }

    void clearMessages(DataField f, int eventId) {
        removeMessages(m -> m.on.contains(f) && (eventId < 0 || m.origin == eventId));
    }

    private void removeMessages(java.util.function.Predicate<Message> which) {
        List<Message> gone = new ArrayList<>();
        for (Message m : messages) if (which.test(m)) gone.add(m);
        messages.removeAll(gone);
        for (Message m : gone) for (DataField f : m.on) f.firePropertyChange("Messages", m.text, "");
    }

    /**
     * True when the started operation only shows a stored document, or only deletes it; an
     * operation on a new document without a final action (a search) leaves it editable.
     */
    public boolean isReadOnly() {
        if (transaction == null) return started == null || started.onStored;
        for (Operation a : started.finalActions) if (!a.deletes) return false;
        return true;
    }

    /** The texts of all messages now attached to fields. */
    public List<String> getMessages() {
        List<String> out = new ArrayList<>();
        for (Message m : messages) out.add(m.text);
        return out;
    }

    /** Replaces this document's data with a stored one's ("normal" and "keys"). */
    public void load(DataSet stored) {
        for (String part : Arrays.asList("normal", "keys")) {
            DataSet s = stored.ds(part);
            if (s != null) ds(part).copyFrom(s);
        }
    }

    Data copy() {
        Document c = (Document) super.copy();
        c.messages = new ArrayList<>();
        return c;
    }
}
