/* Stand-in for the framework's send-mail event (outside code, written from its callers). */
package so.kernel.core.events;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/** Fired on a document to mail it; the server stand-in keeps the mail in its outbox. */
public class SendMailEvent extends KernelEvent {
    private static final long serialVersionUID = 1L;

    private final List<String> to = new ArrayList<>();

    public SendMailEvent(Document doc) {
        super(doc, 10);
    }

    public void addTo(String address) {
        to.add(address);
    }

    public void setSubject(String subject) {
    }

    public void setContent(String content) {
    }

    public void addAttachment(Document doc) {
    }

    public void addAttachment(Document doc, CommitedServerEvent ev) {
    }

    public List<String> getTo() {
        return to;
    }
}
