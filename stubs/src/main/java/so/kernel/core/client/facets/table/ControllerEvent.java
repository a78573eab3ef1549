/* Stand-in for the framework's table controller event (outside code, written from its callers). */
package so.kernel.core.client.facets.table;

import java.util.EventObject;

/** Tells a table model that its controller's data changed. */
public class ControllerEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public ControllerEvent(Object source) {
        super(source);
    }
}
