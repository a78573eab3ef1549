package un.accounts.sharedUtils;

import java.rmi.RemoteException;
import java.util.Date;

import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.exceptions.ServerTemporaryOutException;

/**
 * The server's date: "today" for validity checks, exchange rates and printouts.
 */
public class ServerDate extends Date implements C_Common {
    private static final long serialVersionUID = 1L;

    public ServerDate() {
        super();
    }

    /**
     * Sets this date to the server's date, asked through the document's binder.
     * Without a document, or when the server cannot be reached, the client's clock stays.
     */
    public void initServerDate(Document doc, KernelEvent e) {
        if (doc == null) return;
        BinderShortcut shortcut = doc.getParentShortcut();
        try {
            ServerEvent reply = ConnectionToServer.getConnection().applyEvent(shortcut.getBinderName(),
                    shortcut.getShortcutId(), new ServerEvent(new DataSet(), SERVER_DATE));
            Object date = ((DataSet) reply.getSource()).de("DAT").getContent();
            if (date instanceof Date) setTime(((Date) date).getTime());
        } catch (ServerTemporaryOutException | RemoteException ex) {
            ex.printStackTrace();
        }
    }
}
