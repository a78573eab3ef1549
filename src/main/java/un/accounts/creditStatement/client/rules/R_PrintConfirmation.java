/*
 * Asks the user to confirm printing a credit statement when a document is being prepared for
 * sending under operation 262. On confirmation it fires event 1035 on that document. Other
 * operations are ignored.
 */
package un.accounts.creditStatement.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;

public class R_PrintConfirmation extends Rule implements C_creditStatement {

    public void apply(KernelEvent e) {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;

        int op = ev.getOperation().getID();
        DataSet doc = null;
        // Only operation 262 supplies a document; for any other operation doc stays null and the
        // rule does nothing.
        if (op == 262) {
            doc = (DataSet) ev.getSource();
        }

        if (doc != null) {
            // Prepare text for the option selection dialog box.
            MessageFormat formater = new MessageFormat(lng("Do you want to print credit statement: {0}? please confirm..."));

            // Question for confirmation
            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[]{doc.ds("IDE").de("YEA").getString("") + " " + doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("")}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
            // The dialog offers OK and Cancel, and OK_OPTION has the same value as YES_OPTION, so
            // pressing OK passes this test. The {0} placeholder receives year, series and number
            // joined by spaces.
            if (answer == JOptionPane.YES_OPTION) {
                // "answer" is Yes
                // Fires/propagate the event to other related subjects
                doc.fire(new KernelEvent(doc, 1035));
            }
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
