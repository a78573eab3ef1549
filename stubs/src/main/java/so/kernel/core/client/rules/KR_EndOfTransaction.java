/* Stand-in for the framework's end-of-transaction rule (outside code, written from its callers). */
package so.kernel.core.client.rules;

import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

/** Tells the user the final action is done, with the given buttons, and closes or starts anew. */
public class KR_EndOfTransaction extends Rule {
    private static final long serialVersionUID = 1L;

    private final int options;

    public KR_EndOfTransaction(int options) {
        this.options = options;
    }

    protected void apply(KernelEvent e) {
        OperationDoneEvent ev = (OperationDoneEvent) e;
        Document doc = ev.getDocument();
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),
                ev.getFinalAction().getHumanName() + " " + DesktopMain.lng("is done."), options, null);
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        if (dlg.getOption() == KEndOfTransactionDialog.CLOSE || dlg.getOption() == KEndOfTransactionDialog.NEW)
            doc.fire(new DoCloseEvent(doc));
        if (dlg.getOption() == KEndOfTransactionDialog.NEW)
            doc.fire(new StartOperationEvent(doc, doc.getClass().getName(), "New"));
    }
}
