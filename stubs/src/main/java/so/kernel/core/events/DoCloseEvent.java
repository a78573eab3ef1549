/* Stand-in for the framework's close event (outside code, written from its callers). */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Fired on a document to close it and its window. */
public class DoCloseEvent extends KernelEvent {
    private static final long serialVersionUID = 1L;

    public DoCloseEvent(Document doc) {
        super(doc, KernelEventConstants.DO_CLOSE_DOCUMENT);
    }
}
