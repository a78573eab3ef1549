package un.accounts.sharedUtils;

/**
 * Constants shared by the accounts module.
 */
public interface C_Common {
    /** Server event that brings the server's date. */
    int SERVER_DATE = 1001;
}
