/*
 * Before a document is sent under operation 258, asks the user to confirm printing the receipt. On
 * confirmation it fires event 1080 on the sent dataset. For other operations doc stays null and
 * nothing happens.
 */
package un.accounts.cashDeclIn.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;

public class R_PrintConfirmation extends Rule implements C_cashDeclIn{

	
	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		
		if(op == 258)
		{
			doc = (DataSet)ev.getSource();
		}
		//TODO: Have a nice message with all the references (date of reference)
		if( doc != null )
		{
			MessageFormat formater = new MessageFormat( lng("Do you want to print receipt: {0}? please confirm...") );
			// The reference is year, series and number joined by spaces, with empty parts left
			// blank. JOptionPane.OK_OPTION and YES_OPTION share the same value, so OK passes the
			// check below.
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),formater.format(new Object[] { doc.ds("IDE").de("YEA").getString("")+" "+ doc.ds("IDE").de("SER").getString("") +" "+ doc.ds("IDE").de("NBR").getString("") }), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			 
			if(answer == JOptionPane.YES_OPTION)
			{
				doc.fire(new KernelEvent( doc, 1080 ));
			}
		}
		
	}
	
	public static String lng(String property)
	{
	  return IntlObj.createMessage( "un.asyacc", property );
	}

}
