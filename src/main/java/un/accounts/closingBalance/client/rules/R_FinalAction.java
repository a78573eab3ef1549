/*
 * Guards the sending of a closing balance. It counts the rows of the SAD sub-dataset and stops the
 * send at once when there are none. Otherwise it asks the user to confirm, with the account code
 * and the row count in the question. Consuming the PrepareDocumentToSendEvent is the only way it
 * stops the send; returning without consuming lets the send go on.
 */
package un.accounts.closingBalance.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;

/**
 * Before the closing balance is sent: refused when there is no unpaid declaration to settle,
 * otherwise sent only once the user confirms.
 */
public class R_FinalAction extends Rule implements C_ClosingBalance {
    private D_ClosingBalance doc;

    public R_FinalAction(D_ClosingBalance doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // The rule must be fired with a PrepareDocumentToSendEvent; any other event type fails
        // this cast.
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        int count = ((KNumberedSubDataSet) doc.ds("SAD")).countDocuments();

        if (count == 0) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("There is no unpaid declaration to settle for this account"));
            ev.consume();
            return;
        }

        MessageFormat formater = new MessageFormat(lng("Do you want to close the balance of account {0} ({1} declarations)? please confirm..."));
        // The count is passed as a string so MessageFormat prints it as it is; an Integer would
        // get locale grouping, so 1234 would show as "1,234".
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                formater.format(new Object[] {doc.ds("CRE").de("COD").getString(""), String.valueOf(count)}),
                lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
        // With OK_CANCEL_OPTION the OK button returns OK_OPTION, which has the same value as
        // YES_OPTION; Cancel or closing the dialog stops the send.
        if (answer != JOptionPane.YES_OPTION)
            ev.consume();
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
