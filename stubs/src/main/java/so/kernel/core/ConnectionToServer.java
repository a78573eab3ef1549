/* Stand-in for the framework's connection to the application server (outside code, written from its callers). */
package so.kernel.core;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import appserver.Server;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.exceptions.ServerTemporaryOutException;

/** The way to the server; here the server stand-in runs in the same process. */
public class ConnectionToServer {
    private static final ConnectionToServer CONNECTION = new ConnectionToServer();

    public static ConnectionToServer getConnection() {
        return CONNECTION;
    }

    public ServerEvent applyEvent(String binderName, Object shortcutId, ServerEvent request)
            throws ServerTemporaryOutException, RemoteException {
        try {
            return Server.get().serverEvent(binderName, shortcutId, request);
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** A middle event: the server's answer for this document class and id. */
    public TransactionEvent middle(Document doc, int id, DataSet request) {
        try {
            return new TransactionEvent(Server.get().middle(doc, id, request), null);
        } catch (Exception e) {
            return new TransactionEvent(null, e);
        }
    }

    /** Sends a final action; the reply is a committed server event, or the server's refusal is thrown. */
    public ServerEvent commit(Document doc, Operation action) throws Exception {
        return Server.get().commit(doc, action);
    }

    /** The stored documents of a class, for the finder. */
    public List<Document> stored(String documentClass) {
        return Server.get().stored(documentClass);
    }

    public String[] columns(String table) {
        return Server.get().table(table).columns;
    }

    public List<String[]> rows(String table, Date date) {
        return Server.get().table(table).rows(date);
    }

    public void mail(SendMailEvent mail) {
        Server.get().mail(mail);
    }
}
