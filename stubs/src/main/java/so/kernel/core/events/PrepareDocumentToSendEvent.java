/* Stand-in for the framework's prepare-to-send event (outside code, written from its callers). */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/** Fired (FINAL_ACTION_REQUESTED) before a final action is sent; consume() cancels it. */
public class PrepareDocumentToSendEvent extends KernelEvent {
    private static final long serialVersionUID = 1L;

    private final Operation operation;
    private final DataSet finderSelected;

    public PrepareDocumentToSendEvent(Document doc, Operation operation, DataSet finderSelected) {
        super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
        this.operation = operation;
        this.finderSelected = finderSelected;
    }

    public Operation getOperation() {
        return operation;
    }

    public DataSet getFinderSelectedDocument() {
        return finderSelected;
    }
}
