/*
 * Asks the user to confirm before the document is sent. The operation ID of the
 * PrepareDocumentToSendEvent chooses the question. Operation 257 names the account code and the
 * period end in dd/MM/yyyy form. Operation 262 names the amount collected, AMT/MOP in the NMU
 * format, and the account. Any other ID sends without asking, and any answer but yes consumes the
 * event.
 */
package un.accounts.creditStatement.client.rules;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.kernel.client.FormatDictionary;

/**
 * Asks before sending: generating the statement of the account up to the end of the period
 * (257), or paying the amount collected for the account (262). No stops the final action.
 */
public class R_Confirmation extends Rule implements C_creditStatement {

    private D_creditStatement doc;

    public R_Confirmation(D_creditStatement doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        int op = ev.getOperation().getID();
        String message;
        if (op == 257) {
            // A missing end date prints as an empty string instead of being passed to
            // SimpleDateFormat.format, which would fail on null.
            Date end = (Date) doc.ds("SEA").ds("DAT").de("END").getContent();
            message = new MessageFormat(lng("Do you want to generate the credit statement of account {0} up to {1}? please confirm..."))
                    .format(new Object[] {doc.ds("CRE").de("COD").getString(""),
                        end == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(end)});
        } else if (op == 262) {
            // The amount shown is MOP, the amount collected, and not TOT.
            message = new MessageFormat(lng("Do you want to pay {0} for the credit account {1}? please confirm..."))
                    .format(new Object[] {FormatDictionary.getInstance().getNumericFormat("NMU").format(doc.ds("AMT").de("MOP").getDouble(0d)),
                        doc.ds("CRE").de("COD").getString("")});
        } else {
            return;
        }
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
        // JOptionPane gives YES_OPTION and OK_OPTION the same value, so the OK button passes.
        // Cancel, or closing the dialog, consumes the event.
        if (answer != JOptionPane.YES_OPTION) {
            // "answer" is Cancel: the document is not sent
            e.consume();
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
