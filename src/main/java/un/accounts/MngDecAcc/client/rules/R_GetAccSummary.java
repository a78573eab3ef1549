/*
 * Fetches an account summary for the period set in ACC/SUM/DAT and shows it in the Account Summary
 * form's table. The dates must be both set or both empty, and in order. The old rows are cleared
 * before the account code, amount and period are sent as middle event 3034. The result's RES rows
 * fill the table and its REM value is stored in ACC/SUM. A returned ERR element instead shows a
 * translated message and leaves the table empty.
 */
package un.accounts.MngDecAcc.client.rules;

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

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.VD_MngDecAcc;
import un.accounts.MngDecAcc.client.VP_MngDecAccSummary;

public class R_GetAccSummary extends Rule implements C_MngDecAcc {
   private D_MngDecAcc doc;
   private VD_MngDecAcc vd;
   
   
   public R_GetAccSummary(D_MngDecAcc doc, VD_MngDecAcc vd) {
      this.doc = doc;
      this.vd = vd;
   }

   protected void apply(KernelEvent e) {
      DataSet res;
      if (doc == null) {
         return;
      }

      Date beg = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
      Date end = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();

      // Exactly one date set is rejected; both empty is allowed, and nulls are then sent to the
      // server.
      if ( (beg != null && end == null) || (beg == null && end != null)) {
         KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Both research dates are mandatory"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      // This is reached only with both dates set or both null; equal dates pass, a begin after the
      // end is refused.
      if (beg != null && beg.after(end)) {
         KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
         return;
      }

    // The form is found by its translated title, and its first page must be a VP_MngDecAccSummary
    // whose table uses a DefaultTableModel.
    JTable table = ( (VP_MngDecAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0)).getTable();

    // rows remove
    int limit = table.getRowCount();
    // The row count is captured before the loop because each removeRow(0) shrinks the table; with
    // five rows, row 0 is removed five times.
    for (int i = 0; i < limit; i++) {
       ( (DefaultTableModel) table.getModel()).removeRow(0);
    }
    
    // construction
    DataSet source = new DataSet();
    // The request mirrors the document's ACC, SUM, DAT nesting so the same paths can be read on
    // the server side.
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

    TransactionEvent te = doc.applyMiddleEvent(3034, source);
    if (te.getException() == null && te.getResult() != null) {
       res = te.getResult();
       // The mere presence of ERR signals failure; its content is used as a translation key for
       // the message.
       if (res.de("ERR") != null) {
          KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(res.de("ERR").getContentString()), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          return;
       }
       // Column positions within each RES row; each row needs at least nine entries, and they are
       // added to the table in this order.
       final int ope = 0;
       final int dsc = 1;
       final int ser = 2;
       final int ser_nb = 3;
       final int date = 4;
       final int cuo = 5;
       final int deb = 6;
       final int cre = 7;
       final int dam = 8;
       // RES is expected to hold a String array of rows; an empty array leaves the table empty.
       String[][] tableau = (String[][]) res.de("RES").getContent();
       for (int i = 0; i < tableau.length; i++) {
          ( (DefaultTableModel) table.getModel()).addRow(new Object[] {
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
       // remboursé = result.remboursé
       doc.ds("ACC").ds("SUM").de("REM").tryToSetContent(res.de("REM").getContent());
      }
      else {
         // A server exception or a null result is reported as a system error on the account code
         // field.
         setError(doc.ds("ACC").de("COD"), "System error: Server exception in rule un.accounts.MngDecAcc.client.rules.R_GetAccSummary", e);
      }
   }

   public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }
}
