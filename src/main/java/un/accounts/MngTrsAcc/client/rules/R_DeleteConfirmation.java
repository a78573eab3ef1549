/*
 * Asks the user to confirm a direct delete before the document is sent. It cancels the send by
 * consuming the event unless OK is chosen.
 */
package un.accounts.MngTrsAcc.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.MngTrsAcc.C_MngTrsAcc;

public class R_DeleteConfirmation extends Rule implements C_MngTrsAcc {
   public R_DeleteConfirmation() {
      super();
   }

   public void apply(KernelEvent e) {
      PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
      // The event must be a PrepareDocumentToSendEvent; the cast throws ClassCastException
      // otherwise.
      int op = ev.getOperation().getID();
      DataSet doc = null;

      // only the direct delete operation needs a confirmation
      if(op != 262) {
         return;
      }

      // The prompt describes the record picked in the finder. With no selection, no dialog appears
      // and the send goes ahead.
      doc = ev.getFinderSelectedDocument();

      if(doc != null) {
         int answer = 0;
         MessageFormat formater = new MessageFormat(lng("Do you want to delete account: {0}? please confirm..."));
         // The single placeholder gets the account code, begin date and end date joined into one
         // string, with empty text for any missing value.
         answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[] {
            doc.ds("ACC").de("COD").getString("") + " " + lng("Valid From") + " "
            + doc.ds("ACC").ds("DAT").de("BEG").getString("") + " " + lng("To") + " "
            + doc.ds("ACC").ds("DAT").de("END").getString("")}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
         if(answer != JOptionPane.OK_OPTION) {
            ev.consume();
         }
      }
   }

   public static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
   }

}
