/*
 * Tells the user that a closing-balance operation is done once the server reports it. It builds a
 * summary from the final action's name and the receipt reference, using IDE.SER, IDE.NBR and DAT,
 * which are the same fields VR_Done writes from the server reply. It shows the summary in the
 * end-of-transaction dialog, then acts on the option the user picks: close, view, or close and
 * start a new closing balance.
 */
package un.accounts.closingBalance.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.closingBalance.client.VD_ClosingBalance;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

public class R_EndOfTransaction extends Rule implements C_ClosingBalance {
    private D_ClosingBalance closingBalance;
    private VD_ClosingBalance vd;

    public R_EndOfTransaction(VD_ClosingBalance vd) {
        super();
        this.vd = vd;
        // The view's document must be a D_ClosingBalance, or this cast fails.
        this.closingBalance = (D_ClosingBalance) vd.getDocument();
    }

    public void apply(KernelEvent e) {
        // The rule must be fired with an OperationDoneEvent; any other event fails on this cast.
        final OperationDoneEvent ev = (OperationDoneEvent) e;

        // Date Formating
        Date rcpDat = (Date) closingBalance.de("DAT").getContent();
        String strRcpDat = "";
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        if (rcpDat != null) {
            strRcpDat = formatter.format(rcpDat);
        }

        // For example, a final action named Save, series A, number 12 and no date give "Save is
        // done." and then, on a new line, "Receipt ref: A 12 " in the translated wording.
        String message = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + lng("Receipt ref:") + " "
                + closingBalance.ds("IDE").de("SER").getString("") + " " + closingBalance.ds("IDE").de("NBR").getString("")
                + " " + strRcpDat;
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        // The option is read right after showKEndOfTransaction returns; options other than 1, 2
        // and 4 leave the document as it is.
        final int option = dlg.getOption();

        // If end of transaction confirmed
        if (option == 1) {
            closingBalance.fire(new DoCloseEvent(ev.getDocument()));
        }
        // If View the document
        if (option == 2) {
            // Viewing keeps the document open and only retitles the window as the description
            // followed by " - View".
            vd.setTitle(closingBalance.getDescription() + " - " + lng("View"));
        }
        // If Create similar document
        if (option == 4) {
            // The old document is closed first, then a fresh New operation of D_ClosingBalance is
            // started from it.
            closingBalance.fire(new DoCloseEvent(ev.getDocument()));
            closingBalance.fire(new StartOperationEvent(closingBalance, "un.accounts.closingBalance.D_ClosingBalance", "New"));
        }
    }

    /**
     * Creates an internationalized message for the given key.
     *
     * @param property Message key.
     **/
    public static String lng(String property) {
        return (IntlObj.createMessage("un.asyacc", property));
    }
}
