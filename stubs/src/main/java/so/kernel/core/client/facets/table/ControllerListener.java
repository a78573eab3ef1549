/* Stand-in for the framework's table controller listener (outside code, written from its callers). */
package so.kernel.core.client.facets.table;

import java.util.EventListener;

/** A table model that refires its data when its controller's data changed. */
public interface ControllerListener extends EventListener {
    void updateModel(ControllerEvent e);
}
