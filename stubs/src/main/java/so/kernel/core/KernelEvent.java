/* Stand-in for the framework's kernel event (outside code, written from its callers). */
package so.kernel.core;

/** An event fired on a document or field; a rule may consume it to veto it. */
public class KernelEvent implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final Object source;
    private final int id;
    private boolean consumed;
    DataField dataField;

    public KernelEvent(int id) {
        this(null, id);
    }

    public KernelEvent(Object source, int id) {
        this.source = source;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public Object getSource() {
        return source;
    }

    public DataField getDataField() {
        return dataField;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
