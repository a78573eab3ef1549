/*
 * Refills the SAD rows and AMT.SAD of a closing balance in progress from the server's answer for
 * the account in CRE.COD. It first empties the rows and the total, so a failure at any later step
 * leaves them blank. It then sends the account code with middle event 3056 and copies each row of
 * the returned table into the next SAD rank, adding up the amounts as it goes.
 */
package un.accounts.closingBalance.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.closingBalance.client.VD_ClosingBalance;
import un.kernel.util.AWUtil;

/**
 * Lists the declarations charged to the credit account and not settled yet, as the server
 * knows them, and totals their amounts in AMT.SAD.
 */
public class R_GetUnpaidDecl extends Rule implements C_ClosingBalance {
   private D_ClosingBalance doc;
   private VD_ClosingBalance vd;

   public R_GetUnpaidDecl(D_ClosingBalance doc, VD_ClosingBalance vd) {
      this.doc = doc;
      this.vd = vd;
   }

   protected void apply(KernelEvent e) {
      // a stored closing balance keeps the declarations it settled
      if (doc.getTransaction() == null) {
         return;
      }
      // Rows are deleted from the highest rank down, so each call names a rank that still exists,
      // until none is left.
      KNumberedSubDataSet sad = (KNumberedSubDataSet) doc.ds("SAD");
      while (sad.countDocuments() > 0) {
         sad.deleteDocument(sad.countDocuments());
      }
      // The total is emptied before the checks below, so an error never leaves a stale total
      // beside an empty list.
      doc.ds("AMT").de("SAD").tryToSetContentNull();

      // A blank account code stops here with an error on CRE.COD and no server call.
      if (doc.ds("CRE").de("COD").getString("").trim().equals("")) {
         setError(doc.ds("CRE").de("COD"), lng("The account reference is mandatory"), e);
         return;
      }

      DataSet source = new DataSet();
      // The account code travels inside a CRE segment as CRE.COD, unlike the flat COD used by the
      // account check rules.
      source.seg("CRE").add("COD");
      source.ds("CRE").de("COD").copyFrom(doc.ds("CRE").de("COD"));

      TransactionEvent te = doc.applyMiddleEvent(3056, source);
      if (te.getException() != null || te.getResult() == null) {
         setError(doc.ds("CRE").de("COD"), "System error: Server exception in rule un.accounts.closingBalance.client.rules.R_GetUnpaidDecl", e);
         return;
      }
      DataSet res = te.getResult();
      // An ERR element in the reply is a refusal from the server; its text is used as the message
      // key for lng.
      if (res.de("ERR") != null) {
         setError(doc.ds("CRE").de("COD"), lng(res.de("ERR").getString("")), e);
         return;
      }

      // These are column positions within each row of the RES table, so every row needs at least
      // ten entries, index 0 to 9.
      final int cuo = 0;
      final int decYea = 1;
      final int decRef = 2;
      final int assYea = 3;
      final int assSer = 4;
      final int assNbr = 5;
      final int assDat = 6;
      final int typSad = 7;
      final int typPrc = 8;
      final int amt = 9;
      // RES must hold a String[][]. Row i fills SAD rank i+1 because ranks start at 1.
      String[][] tableau = (String[][]) res.de("RES").getContent();
      BigDecimal total = BigDecimal.ZERO;
      for (int i = 0; i < tableau.length; i++) {
         KNumberedSubDocument decl = sad.at(i + 1);
         decl.ds("IDE").ds("CUO").de("COD").tryToSetContent(tableau[i][cuo]);
         decl.ds("DEC").de("YEA").tryToSetContent(tableau[i][decYea]);
         // The declaration reference, assessment date and model are converted through AWUtil
         // before they are stored; the other columns go in as the server sent them.
         decl.ds("DEC").de("REF").tryToSetContent(AWUtil.getRefNbr(tableau[i][decRef]));
         decl.ds("ASS").de("YEA").tryToSetContent(tableau[i][assYea]);
         decl.ds("ASS").de("SER").tryToSetContent(tableau[i][assSer]);
         decl.ds("ASS").de("NBR").tryToSetContent(tableau[i][assNbr]);
         decl.ds("ASS").de("DAT").tryToSetContent(AWUtil.dateFromEngine(tableau[i][assDat]));
         decl.de("MOD").tryToSetContent(AWUtil.getModel(tableau[i][typSad], tableau[i][typPrc], 4));
         // The amount text must be a plain decimal number; anything else makes the BigDecimal
         // constructor throw.
         BigDecimal amount = new BigDecimal(tableau[i][amt]);
         decl.de("AMT").tryToSetContent(amount);
         // Summing in BigDecimal keeps the total exact, so "0.10" and "0.20" give 0.30 before the
         // single conversion to double below; with no rows, the total stays zero.
         total = total.add(amount);
      }
      doc.ds("AMT").de("SAD").tryToSetContent(total.doubleValue());
   }

   public static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
   }
}
