/* Stand-in for the framework's committed server event (outside code, written from its callers). */
package so.kernel.core.events;

/** The server's reply to a committed final action. */
public class CommitedServerEvent extends ServerEvent {
    private static final long serialVersionUID = 1L;

    public CommitedServerEvent(Object source, int id) {
        super(source, id);
    }
}
