/*
 * Blocks Update, Direct Delete, Activate and Suspend on accounts whose validity dates forbid them,
 * by showing an error dialog and consuming the event. Today is the server date cut to midnight,
 * and the record's ACC.DAT.END and BEG dates are compared with it. Any other operation name passes
 * without checks.
 */
package un.accounts.MngTrsAcc.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VD_MngTrsAcc;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.util.AWError;

public class R_ChkOpPermitted extends Rule implements C_MngTrsAcc, AWError {

   private transient D_MngTrsAcc doc = null;

   /**
    * constructor
    *
    * @param doc
    */
   public R_ChkOpPermitted(D_MngTrsAcc doc) {
      this.doc = doc;
   }

   public void apply(KernelEvent e) {

      Date todaysDate = null;

      if(!doc.getOperationClassName().equals("Update")
         && !doc.getOperationClassName().equals("Direct Delete")
         && !doc.getOperationClassName().equals("Activate")
         && !doc.getOperationClassName().equals("Suspend")) {
         return;
      }

      if(doc != null) {
         // truncate the server date to a day
         DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
         ServerDate s_date = new ServerDate();
         s_date.initServerDate(doc, e);
         // Formatting to dd/MM/yyyy and parsing back drops the time, so a server time of 14:30
         // becomes 00:00 of that day. If parsing fails, the rule returns and the operation goes
         // ahead.
         String todaysDateString = formatter.format(s_date);
         try {
            todaysDate = formatter.parse(todaysDateString);
         } catch(Exception ex) {
            return;
         }

         DataSet dat = doc.ds("ACC").ds("DAT");
         Date validToDate = (Date) dat.de("END").getContent();
         Date validFromDate = (Date) dat.de("BEG").getContent();

         // With no end date, neither expiry check runs.
         if(validToDate != null) {
            // An end date before today rejects all four operations.
            if(validToDate.before(todaysDate)) {
               KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:")
                  + " " + lng("This record has already expired"));
               e.consume();
               return;
            }

            if(doc.getOperationClassName().equals("Update")) {
               // Update also needs an end date after today. An end date equal to today's midnight
               // passes the expiry check above but fails here.
               if(!validToDate.after(todaysDate)) {
                  KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:")
                     + " " + lng("Updates only permitted on records with an end date of at least tomorrow"));
                  e.consume();
                  return;
               }
            }
         }

         if(validFromDate != null) {
            // Direct Delete is allowed only while the start date is still after today. A record
            // that began today or earlier is refused, with entry 18 of genErrorFromServer2
            // translated through VD_MngTrsAcc.
            if((doc.getOperationClassName().equals("Direct Delete"))
               && (!validFromDate.after(todaysDate))) {
               KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:")
                  + " " + VD_MngTrsAcc.lng(genErrorFromServer2[18]));
               e.consume();
               return;
            }
         }

      }
   }

   public static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
   }

}
