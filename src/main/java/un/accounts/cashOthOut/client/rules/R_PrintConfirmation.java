/*
 * Asks the user to confirm printing a receipt while a document is being prepared for sending. Only
 * operation ID 258 is handled, with the event source taken as the document. The receipt is shown
 * as year, series and number, and an OK answer fires kernel event 1075 at the document.
 */
package un.accounts.cashOthOut.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;

public class R_PrintConfirmation extends Rule implements C_cashOthOut
{

    public R_PrintConfirmation()
    {}

    public void apply(KernelEvent e)
    {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
        int op = ev.getOperation().getID();
        DataSet doc = null;
        // Any other operation leaves doc null, so no dialog appears.
        if(op == 258)
            doc = (DataSet) ev.getSource();
        if(doc != null)
        {
            String msg = lng("Do you want to print receipt: {0}? please confirm...");
            MessageFormat formater = new MessageFormat(msg);
            // MessageFormat puts the year, series and number, joined by spaces, into {0}. Empty
            // parts still leave their spaces.
            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] { doc.ds("IDE").de("YEA").getString("")+" "+doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("") }), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
            // The dialog offers OK and Cancel. JOptionPane gives OK_OPTION and YES_OPTION the same
            // value, 0, so this comparison detects OK.
            if(answer == JOptionPane.YES_OPTION)
            {
                doc.fire(new KernelEvent(doc, 1075));
                return;
            }
        }
    }

    public static String lng(String s)
    {
    	return IntlObj.createMessage("un.asyacc", s);
    }
}
