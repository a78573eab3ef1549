/* Stand-in for the framework's operation-done event (outside code, written from its callers). */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/** Fired on a document once the server has committed one of its final actions. */
public class OperationDoneEvent extends KernelEvent {
    private static final long serialVersionUID = 1L;

    private final Operation finalAction;
    private final ServerEvent serverEvent;

    public OperationDoneEvent(Document doc, Operation finalAction, ServerEvent serverEvent) {
        super(doc, KernelEventConstants.OPERATION_DONE);
        this.finalAction = finalAction;
        this.serverEvent = serverEvent;
    }

    public Document getDocument() {
        return (Document) getSource();
    }

    public Operation getFinalAction() {
        return finalAction;
    }

    public ServerEvent getServerEvent() {
        return serverEvent;
    }
}
