/*
 * Before a document is sent, asks the user to confirm printing the receipt and, on confirmation,
 * fires event 1075 on the document. Only operation ID 258 prompts; for any other operation the
 * source is not read and nothing happens.
 */
package un.accounts.cashOthIn.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;

/**
 * Asks the user whether the receipt should be printed
 */
public class R_PrintConfirmation extends Rule implements C_cashOthIn {
	
	public R_PrintConfirmation() {
	}
	

	public void apply(KernelEvent e ) {
		
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
        int op = ev.getOperation().getID();
        DataSet doc = null;
        if (op == 258) {
        	// For operation 258, the event source must be a DataSet holding the IDE section.
        	doc = (DataSet)ev.getSource();
        }

		if (doc != null) {
			// The receipt is shown as IDE YEA, SER and NBR joined by spaces, with blank parts
			// leaving only spaces.
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object[] {
							doc.ds("IDE").de("YEA").getString("") + " " +
							doc.ds("IDE").de("SER").getString("") + " " +
							doc.ds("IDE").de("NBR").getString("")}),
					lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			// Only answer 0 fires the print event; any other answer, including closing the dialog,
			// skips printing.
			if (answer == JOptionPane.YES_OPTION) {	
	            doc.fire( new KernelEvent(doc, 1075));
			}
		}
	}

	public static String lng( String property ){
		return IntlObj.createMessage("un.asyacc",property);
	}

}
