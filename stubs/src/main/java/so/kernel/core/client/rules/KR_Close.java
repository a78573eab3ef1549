/* Stand-in for the framework's close rule (outside code, written from its callers). */
package so.kernel.core.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;

/** Closes the document and its window. */
public class KR_Close extends Rule {
    private static final long serialVersionUID = 1L;

    protected void apply(KernelEvent e) {
        Document doc = e.getSource() instanceof Document ? (Document) e.getSource() : Document.dispatching;
        doc.fire(new DoCloseEvent(doc));
    }
}
