/* Stand-in for the framework's end-of-transaction displayer (outside code, written from its callers). */
package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

/** Shows an end-of-transaction dialog modally; it returns once the user has chosen. */
public class KEndOfTransactionDialogDisplayer {
    public static void showKEndOfTransaction(KEndOfTransactionDialog d) {
        d.pack();
        d.setLocationRelativeTo(d.getOwner());
        d.setModal(true);
        d.setVisible(true);
    }
}
