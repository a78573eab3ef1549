/* Stand-in for the framework's rule (outside code, written from its callers). */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A piece of behaviour registered on a document, set or field for one event id. */
public abstract class Rule implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public Rule() {
    }

    protected abstract void apply(KernelEvent e);

    protected void perform(KernelEvent e) {
    }

    static void dispatch(Rule r, KernelEvent e) {
        r.apply(e);
    }

    protected void setError(MessageDestination d, String msg) {
        attach(d, msg, null);
    }

    protected void setError(MessageDestination d, String msg, int eventId) {
        attach(d, msg, null);
    }

    protected void setError(MessageDestination d, String msg, KernelEvent e) {
        attach(d, msg, null);
    }

    protected void setError(MessageDestination d, String msg, MessageDestination cleanOn, int eventId) {
        attach(d, msg, cleanOn);
    }

    private static void attach(MessageDestination d, String msg, MessageDestination cleanOn) {
        for (DataField f : d.fields()) {
            Document doc = f.getDocument();
            if (doc != null) {
                doc.addMessage(d, msg, cleanOn);
                return;
            }
        }
    }

    protected MessageDestination getList(MessageDestination[] list) {
        List<DataField> all = new ArrayList<>();
        for (MessageDestination m : list) all.addAll(m.fields());
        return () -> all;
    }
}
