/*
 * Runs the account summary search. It checks the date interval in ACC.SUM.DAT and clears the table
 * on the summary page. It then sends the account code, amount and dates to the server as middle
 * event 1042, fills the table from the returned RES rows and stores REM as the remaining amount.
 * Errors stop the rule early with an information dialog.
 */
package un.accounts.MngTrsAcc.client.rules;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VD_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VP_MngTrsAccSummary;

public class R_GetAccSummary extends Rule implements C_MngTrsAcc {

   private D_MngTrsAcc doc;
   private VD_MngTrsAcc vd;

   public R_GetAccSummary(D_MngTrsAcc doc, VD_MngTrsAcc vd) {
      this.doc = doc;
      this.vd = vd;
   }

   protected void apply(KernelEvent e) {

      if(doc == null) {
         return;
      }

      Date beg = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
      Date end = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();

      // The dates must be both set or both empty; with both empty, the search runs with no
      // interval.
      if((beg != null && end == null) || (beg == null && end != null)) {
         KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Both research dates are mandatory"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // end can't be null here when beg is set, because the check above returned. Equal dates,
      // such as a one-day interval, pass.
      if(beg != null && beg.after(end)) {
         KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // The table is found through the form titled with the translated Account Summary and its
      // first page, so that form must exist.
      JTable table =
         ((VP_MngTrsAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0)).getTable();
      int limit = table.getRowCount();
      // Removing row 0 limit times empties the table. The count is taken first because it shrinks
      // on every removal.
      for(int i = 0; i < limit; i++) {
         ((DefaultTableModel) table.getModel()).removeRow(0);
      }

      // The request mirrors the document layout: ACC with COD and AMT, and ACC.SUM.DAT with BEG
      // and END.
      DataSet source = new DataSet();
      DataSet acc = source.seg("ACC");
      acc.add("COD");
      acc.add("AMT");

      DataSet accSum = acc.seg("SUM");
      DataSet accDat = accSum.seg("DAT");
      accDat.add("BEG");
      accDat.add("END");

      source.ds("ACC").de("COD").tryToSetContent(doc.ds("ACC").de("COD").getContent());
      source.ds("ACC").ds("SUM").ds("DAT").de("BEG").tryToSetContent(beg);
      source.ds("ACC").ds("SUM").ds("DAT").de("END").tryToSetContent(end);
      source.ds("ACC").de("AMT").tryToSetContent(doc.ds("ACC").de("AMT").getContent());

      TransactionEvent te = doc.applyMiddleEvent(1042, source);

      if(te.getException() == null && te.getResult() != null) {
         DataSet result = te.getResult();

         // An ERR element in the result holds a message key. It is translated and shown, and the
         // table stays empty.
         if(result.de("ERR") != null) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(result
                  .de("ERR").getContentString()), lng("error"), JOptionPane.DEFAULT_OPTION,
               JOptionPane.INFORMATION_MESSAGE);
            return;
         }

         // Column indexes into each result row. They follow the header order in
         // VP_MngTrsAccSummary, so every row needs at least nine strings.
         final int ope = 0;
         final int dsc = 1;
         final int ser = 2;
         final int ser_nb = 3;
         final int date = 4;
         final int cuo = 5;
         final int deb = 6;
         final int cre = 7;
         final int dam = 8;

         String tableau[][] = (String[][]) result.de("RES").getContent();

         for(int i = 0; i < tableau.length; i++) {
            ((DefaultTableModel) table.getModel()).addRow(new Object[] {
               tableau[i][ope],
               tableau[i][dsc],
               tableau[i][ser],
               tableau[i][ser_nb],
               tableau[i][date],
               tableau[i][cuo],
               tableau[i][deb],
               tableau[i][cre],
               tableau[i][dam]});
         }

         // REM is written to the document, which updates the Remaining Amount field bound to
         // ACC.SUM.REM.
         doc.ds("ACC").ds("SUM").de("REM").tryToSetContent(result.de("REM").getContent());

      } else {
         // A server exception or a missing result is reported on the account code field.
         setError(doc.ds("ACC").de("COD"), "System error: Server exception in rule un.accounts.MngTrsAcc.client.rules.R_GetAccSummary", e);
      }
   }

   public static String lng(String property) {

      return IntlObj.createMessage("un.asyacc", property);
   }

}
