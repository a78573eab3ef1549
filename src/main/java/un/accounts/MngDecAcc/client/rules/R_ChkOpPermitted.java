/*
 * Guards the Update, Direct Delete, Activate and Suspend operations by comparing the record's
 * ACC/DAT validity dates with today's server date. A failed check shows an error dialog and
 * consumes the event to stop the operation. Any other operation passes untouched.
 */
package un.accounts.MngDecAcc.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.VD_MngDecAcc;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.util.AWError;

public class R_ChkOpPermitted extends Rule implements C_MngDecAcc, AWError {
   private transient D_MngDecAcc doc = null;

   public R_ChkOpPermitted(D_MngDecAcc doc) {
      this.doc = doc;
   }

   public void apply(KernelEvent e) {
      String todaysDateString = null;
      Date todaysDate = null;
      Date validFromDate = null;
      Date validToDate = null;
      // Only the four named operations are checked; every other operation returns at once.
      if (!doc.getOperationClassName().equals("Update") &&
          !doc.getOperationClassName().equals("Direct Delete") &&
          !doc.getOperationClassName().equals("Activate") &&
          !doc.getOperationClassName().equals("Suspend")) {
         return;
      }
      if (doc != null) {
         // Formatting the server date as dd/MM/yyyy and parsing it back drops the time of day, so
         // a server time of 14:30 becomes midnight of the same day and all comparisons below work
         // per day.
         DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
         ServerDate s_date = new ServerDate();
         s_date.initServerDate(doc,e);
         todaysDateString = formatter.format(s_date);
         try {
            todaysDate = formatter.parse(todaysDateString);
         }
         catch (Exception ex) {
            // If the parse fails, the rule returns without consuming the event, so the operation
            // goes ahead.
            return;
         }
         DataSet dat =  doc.ds("ACC").ds("DAT");
         validToDate = (Date)dat.de("END").getContent();
         validFromDate = (Date)dat.de("BEG").getContent();
         if(validToDate != null){
            // An end date before today blocks every guarded operation.
            if(validToDate.before(todaysDate) ) {
               KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR:")+" "+lng("This record has already expired"));
               e.consume();
               return;
            }
            // Update also needs the end date strictly after today: an end date equal to today
            // blocks Update but lets Activate, Suspend and Direct Delete through.
            if(doc.getOperationClassName().equals("Update") && !validToDate.after(todaysDate)) {
               KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR:")+" "+lng("Updates only permitted on records with an end date of at least tomorrow"));
               e.consume();
               return;
            }
         }

         // Direct Delete needs a begin date strictly in the future; a begin date of today or
         // earlier is refused. A null begin date skips this check. The message text comes from
         // entry 18 of genErrorFromServer2.
         if(validFromDate != null && doc.getOperationClassName().equals("Direct Delete") && !validFromDate.after(todaysDate)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR:")+" "+VD_MngDecAcc.lng(genErrorFromServer2[18]));
            e.consume();
            return;

         }
      }
      return;
   }

   public static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
   }
}
