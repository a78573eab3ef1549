/*
 * Asks the user to confirm printing the receipt while a document is prepared for sending. It acts
 * only for operation 258, and the question names the receipt by series and number. On a yes answer
 * it fires event 1045 on the document.
 */
package un.accounts.creditAccount.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditAccount.C_creditAccount;

/** A rule that asks for confirmation of printing the receipt (event 1045).
 */
public class R_PrintConfirmation extends Rule implements C_creditAccount {

	public R_PrintConfirmation() {
	}

	public void apply(KernelEvent e) {
		int answer;
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		// For any other operation id, doc stays null and no dialog appears.
		if (op == 258)
			doc = (DataSet) ev.getSource();
		//only ask for the print operation
		if (doc != null) {
			// {0} is filled with the IDE series and number joined by a space, for example series
			// "A" and number "12" give "A 12".
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
				formater.format(new Object[] {
					doc.ds("IDE").de("SER").getString("") + " " +
					doc.ds("IDE").de("NBR").getString(""),}),
				lng("Confirmation"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null);
			// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK in this
			// OK/Cancel dialog passes this test.
			if (answer == JOptionPane.YES_OPTION)
				doc.fire(new KernelEvent(doc, 1045));
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
