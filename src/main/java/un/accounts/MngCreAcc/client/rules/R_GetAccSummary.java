/*
 * Loads the Account Summary table for the current account. It first checks the optional date range
 * in ACC/SUM/DAT, then empties the table on the summary form's first page. Next it sends the
 * account code, amount and range to the server through middle event 3034. An ERR element in the
 * reply is shown as an error dialog. Otherwise the RES string matrix becomes table rows, each cell
 * passed through lng, and REM is copied into ACC/SUM. Invalid dates stop the method before the
 * table is touched.
 */
package un.accounts.MngCreAcc.client.rules;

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

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.VD_MngCreAcc;
import un.accounts.MngCreAcc.client.VP_MngCreAccSummary;

public class R_GetAccSummary extends Rule implements C_MngCreAcc{
  
  private D_MngCreAcc doc;
  private VD_MngCreAcc vd;
  
  public R_GetAccSummary(D_MngCreAcc doc, VD_MngCreAcc vd){
    this.doc = doc;
    this.vd  = vd;
  }
  
  
  protected void apply(KernelEvent e) {
    if (doc == null) return;
    
    //getting dates
    Date beg = (Date) doc.ds(ACC).ds(SUM).ds(DAT).de(BEG).getContent();
    Date end = (Date) doc.ds(ACC).ds(SUM).ds(DAT).de(END).getContent();
    
    //checking if both dates are not null or both null
    if((beg != null && end == null) ||
       (beg == null && end != null) ){
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Both research dates are mandatory"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    
    //checking that the begin date is not after the end date
    if(beg != null && beg.after(end)){
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    
    //removing rows in summary table
    JTable	table = ((VP_MngCreAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0)).getTable();
    // The row count is captured once because each removal of row 0 shrinks the table; a count
    // re-read each pass would stop halfway.
    int limit = table.getRowCount();
    for(int i=0; i<limit ; i++){
      ((DefaultTableModel) table.getModel()).removeRow(0);
    }
    
    //setting source for transaction
    DataSet source = new DataSet();
    // The request mirrors the document layout: ACC holds COD and AMT, and the range sits in
    // ACC/SUM/DAT.
    DataSet acc    = source.seg(ACC);
    acc.add(COD);
    acc.add(AMT);
    DataSet accSum = acc.seg(SUM);
    DataSet accDat = accSum.seg(DAT);
    accDat.add(BEG);
    accDat.add(END);
    
    //set data      
    source.ds(ACC).de(COD).tryToSetContent(doc.ds(ACC).de(COD).getContent());
    source.ds(ACC).ds(SUM).ds(DAT).de(BEG).tryToSetContent(beg);
    source.ds(ACC).ds(SUM).ds(DAT).de(END).tryToSetContent(end);
    source.ds(ACC).de(AMT).tryToSetContent(doc.ds(ACC).de(AMT).getContent());
    
    
    TransactionEvent te = doc.applyMiddleEvent(3034, source  );
    
    if((te.getException() == null) && (te.getResult() != null)){
      DataSet result = te.getResult();
      // These are the column positions within each result row, so every row must hold at least
      // nine strings, from index 0 to index 8.
      int ope = 0;
      int dsc = 1;
      int ser = 2;
      int ser_nb = 3;
      int date = 4;
      int cuo = 5;
      int deb = 6;
      int cre = 7;
      int dam = 8;
      if(result.de("ERR") != null){
        // The ERR content is itself treated as a message key and translated before display.
        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(result.de("ERR").getContentString()), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
      }else{    
        String[][] tableau = (String[][]) result.de("RES").getContent();
        for (int i = 0; i < tableau.length; i++) {
          ((DefaultTableModel) table.getModel()).addRow(
              new Object[] {
                lng(tableau[i][ope]),
                lng(tableau[i][dsc]),
                lng(tableau[i][ser]),
                lng(tableau[i][ser_nb]),
                lng(tableau[i][date]),
                lng(tableau[i][cuo]),
                lng(tableau[i][deb]),
                lng(tableau[i][cre]),
                lng(tableau[i][dam])
              });
        }
        // REM is updated only when rows were loaded, leaving the previous value after an ERR
        // reply.
        doc.ds(ACC).ds(SUM).de(REM).tryToSetContent( result.de(REM).getContent() );
      }
    }else{
      // A server exception or null result is reported as a system error on the account code field.
      setError(doc.ds(ACC).de(COD), "System error: Server exception in rule un.accounts.MngPreAcc.client.rules.R_GetAccSummary", e);
    }
  }
  public static String lng(String property){
    return IntlObj.createMessage("un.asyacc", property);
  }
}
