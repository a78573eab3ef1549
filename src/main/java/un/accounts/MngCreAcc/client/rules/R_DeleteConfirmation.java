/*
 * Asks the user to confirm a delete started from the finder, identified by operation ID 262,
 * before the document is sent. The prompt names the selected account's code and its BEG and END
 * dates. Any answer other than OK consumes the event, which cancels the delete. Other operations,
 * or a delete with no finder selection, pass through without a prompt.
 */
package un.accounts.MngCreAcc.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.MngCreAcc.C_MngCreAcc;

public class R_DeleteConfirmation extends Rule implements C_MngCreAcc {

	public void apply(KernelEvent e){
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
        int op = ev.getOperation().getID();
        DataSet doc = null;
        int answer;

        
        // delete operation from the finder
        if (op == 262){
        	// With no document selected in the finder, no dialog appears and the event is left
        	// untouched.
        	doc = ev.getFinderSelectedDocument();
        	
        	if(doc != null) {
        		// The translated pattern's {0} receives one concatenated string, for example "ACC1
        		// Valid From <BEG> To <END>". MessageFormat treats apostrophes in the pattern as
        		// quote characters.
        		MessageFormat formater = new MessageFormat(lng("Do you want to delete account: {0}? please confirm..."));
        		answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
        	            formater.format(
        	              new Object[]
        	                        {
        	        				  doc.ds(ACC).de(COD).getString("")+
        	        				  " "+
        	        				  lng("Valid From") +
        	        				  " "+
        	                          doc.ds(ACC).ds(DAT).de(BEG).getString("") +
        	                       	  " "+
        	        				  lng("To")+
        	        				  " "+
        	        				  doc.ds(ACC).ds(DAT).de(END).getString("")
        	                          
        	                        }
        	          ),
        	          lng("Confirmation"),
        	          JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null);
        		// Cancel, or closing the dialog, also differs from OK and so cancels the delete.
        		if(answer != JOptionPane.OK_OPTION){
        			ev.consume();
        			return;
        		}
        	}
        }

		
	}
	
	  public static String lng(String property){
	    return IntlObj.createMessage("un.asyacc", property);
	  }
	
}
