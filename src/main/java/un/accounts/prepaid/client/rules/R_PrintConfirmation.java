/*
 * Asks the user to confirm printing a receipt when a document is being prepared for sending under
 * operation 258. If the answer is 0, it fires event 1035 on that document. The prompt shows the
 * IDE set's SER and NBR values joined by a space.
 */
package un.accounts.prepaid.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.prepaid.C_Prepaid;

/** A rule that asks for confirmation of printing
 * 
 * 
 * 
 */
public class R_PrintConfirmation extends Rule implements C_Prepaid {

	/** Constructor.
	 */
	public R_PrintConfirmation() {
	}


	/**
	 * The central routine run when an event occurs.
	 * @param e the KernelEvent that was fired.
	 */
	public void apply(KernelEvent e) {
		int answer;
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet doc = null; 
        // For any other operation doc stays null and the rule does nothing.
        if (op==258)
			doc = (DataSet)ev.getSource();
		//only ask for the print operation
		if (doc!=null) {
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			// The serial and number fill the {0} placeholder; for example, SER A and NBR 17 give
			// "A 17".
			answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance() , 
				formater.format(new Object[] {
					doc.ds("IDE").de("SER").getString("")+" "+
					doc.ds("IDE").de("NBR").getString(""),}),
				lng("Confirmation"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null);
			if (answer==JOptionPane.YES_OPTION)
				doc.fire(new KernelEvent(doc, 1035));
		}
	}

	/**
	 * Looks up an internationalized message.
	 * @param  property  String identifying the message
	 * @return type      String the internationalized message
	 */	
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);		
	}
	
}// end class
