/* Stand-in for the framework's server-out exception (outside code, written from its callers). */
package so.kernel.core.exceptions;

/** The server cannot be reached for now. */
public class ServerTemporaryOutException extends Exception {
    private static final long serialVersionUID = 1L;
}
