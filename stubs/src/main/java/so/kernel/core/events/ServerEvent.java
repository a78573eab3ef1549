/* Stand-in for the framework's server event (outside code, written from its callers). */
package so.kernel.core.events;

import so.kernel.core.DataSet;

/** A request to, or a reply from, the server; a reply's source is its data set. */
public class ServerEvent implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final Object source;
    private final int id;
    private Object destination;

    public ServerEvent(Object source, int id) {
        this.source = source;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public Object getSource() {
        return source;
    }

    public DataSet getDataSet() {
        return source instanceof DataSet ? (DataSet) source : null;
    }

    public Object getDestination() {
        return destination;
    }

    public void setDestination(Object destination) {
        this.destination = destination;
    }
}
