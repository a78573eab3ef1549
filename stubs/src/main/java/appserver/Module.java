/* Part of the application-server stand-in: what the server does for one document class. */
package appserver;

import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * The server's answers for one document class. A class appserver.modules.X serves the documents
 * D_X; without one, this default stores and deletes documents and answers the offices question.
 */
public class Module {
    protected Server server;

    /** The middle event id by which this document asks for the user's offices. */
    protected int officesEvent() {
        return 3054;
    }

    /** Answers a middle event; an exception is the server's refusal. */
    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == officesEvent()) return server.authorisedOffices();
        throw new IllegalArgumentException("No answer for event " + id + " of " + doc.getClass().getSimpleName());
    }

    /** Commits a final action and returns the reply data; an exception is the server's refusal. */
    public DataSet commit(Document doc, Operation action) throws Exception {
        if (action.isDelete()) server.remove(doc);
        else server.store(doc);
        DataSet reply = new DataSet();
        reply.add("IID").tryToSetContent(doc.getKeys().de("INSTANCE_ID").getContent());
        return reply;
    }

    /** Stores the documents that the seed data stands for (called once, before any is read). */
    protected void seed() {
    }

    /** Answers a server event sent through the document's binder. */
    public DataSet serverEvent(so.kernel.core.events.ServerEvent request) throws Exception {
        throw new IllegalArgumentException("No answer for server event " + request.getID());
    }

    /** A reply whose content reads a stored document: found, or type 3 when there is none. */
    protected static DataSet read(DataSet found) {
        DataSet reply = new DataSet();
        reply.tryToSetContent(new DocumentRead_Item(found == null ? DocumentRead_Item.NOT_FOUND : 1, found));
        return reply;
    }

    /** The stored documents of the same class as doc. */
    protected List<Document> stored(Document doc) {
        return server.stored(doc.getClass().getName());
    }
}
