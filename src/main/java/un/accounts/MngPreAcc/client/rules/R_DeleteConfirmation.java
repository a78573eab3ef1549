/*
 * Asks the user to confirm a delete before the document is sent. It acts only on operation ID 262.
 * It reads the code and validity dates of the record selected in the finder and shows them in an
 * OK/Cancel question dialog. Any answer other than OK consumes the event.
 */
package un.accounts.MngPreAcc.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.MngPreAcc.C_MngPreAcc;

/**
 * Rule that displays a pop-up dialog warning user to confirm or reject a delete operation <br>
 */
public class R_DeleteConfirmation extends Rule implements C_MngPreAcc {

    public R_DeleteConfirmation() {
    }

    public void apply(KernelEvent e) {
        // The cast means this rule must only receive PrepareDocumentToSendEvent; any other event
        // type throws ClassCastException.
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        int op = ev.getOperation().getID();
        DataSet doc = null;
        if (op == 262) { // delete operation
            // get document of focused record on finder
            doc = ev.getFinderSelectedDocument();
            // With no record selected in the finder, no dialog is shown and the event is not
            // consumed.
            if (doc != null) {
                MessageFormat formater = new MessageFormat(lng("Do you want to delete account: {0}? please confirm..."));
                // {0} becomes "COD Valid From BEG To END" with translated labels; a null field
                // shows as an empty string.
                int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] {
                        doc.ds("ACC").de("COD").getString("") + " " + lng("Valid From") + " "
                                + doc.ds("ACC").ds("DAT").de("BEG").getString("") + " "
                                + lng("To") + " " + doc.ds("ACC").ds("DAT").de("END").getString("")}), // Message
                        lng("Confirmation"), // Title
                        javax.swing.JOptionPane.OK_CANCEL_OPTION,
                        javax.swing.JOptionPane.QUESTION_MESSAGE,
                        null); // Icon
                // Zero is taken as OK; cancel or any other return consumes the event.
                if (answer != javax.swing.JOptionPane.OK_OPTION) {
                    ev.consume();
                    return;
                }
            }

        } else
            return;

    }

    /**
     * returns an internationalized string
     * 
     * @return String
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
