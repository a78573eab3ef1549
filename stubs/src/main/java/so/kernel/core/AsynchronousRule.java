/* Stand-in for the framework's asynchronous rule (outside code, written from its callers). */
package so.kernel.core;

/** A rule whose body runs in perform; this stand-in runs it at once, on the caller's thread. */
public abstract class AsynchronousRule extends Rule {
    private static final long serialVersionUID = 1L;

    protected void apply(KernelEvent e) {
        perform(e);
    }

    protected abstract void perform(KernelEvent e);

    /** Events that must wait for a running perform: nothing runs in parallel here, so none waits. */
    protected void addWaitEvent(Data doc, int eventId) {
    }

    protected boolean isStopping() {
        return false;
    }

    protected void supportMultiThread(boolean b) {
    }
}
