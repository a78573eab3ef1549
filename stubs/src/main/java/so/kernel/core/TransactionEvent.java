/* Stand-in for the framework's reply to a middle event (outside code, written from its callers). */
package so.kernel.core;

/** The server's answer to a middle event: a result data set, or the exception it raised. */
public class TransactionEvent {
    private final DataSet result;
    private final Exception exception;

    public TransactionEvent(DataSet result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public DataSet getResult() {
        return result;
    }
}
