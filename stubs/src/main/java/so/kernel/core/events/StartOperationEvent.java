/* Stand-in for the framework's start-operation event (outside code, written from its callers). */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/** Fired on a document to open a new document of a class with an operation. */
public class StartOperationEvent extends KernelEvent {
    private static final long serialVersionUID = 1L;

    private final String documentClassName;
    private final String operationName;

    public StartOperationEvent(Document doc, String documentClassName, String operationName) {
        super(doc, 9);
        this.documentClassName = documentClassName;
        this.operationName = operationName;
    }

    public String getDocumentClassName() {
        return documentClassName;
    }

    public String getOperationName() {
        return operationName;
    }
}
