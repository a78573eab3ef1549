/*
 * Rejects a means-of-payment code that is entered again in another payment row when the code table
 * marks it as one that may not repeat. The code is compared with ranks 1 to 3 of the document's
 * "MOP" sub-data-set. On a match, UN_MOP_TAB is read at the document's WDE date. If the table
 * holds a row for that code with MOP_BNK "0", a dialog explains the refusal and the entered code
 * is cleared. Duplicates of codes missing from the table, or whose MOP_BNK is not "0", are kept.
 */
package un.accounts.cashOthOut.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;

public class R_CheckDuplicateMop extends Rule implements C_cashOthOut
{
  private D_cashOthOut doc;
  private DS_cashMop mop;
  private VD_cashOthOut vd;

  public R_CheckDuplicateMop(D_cashOthOut doc, DS_cashMop mop, VD_cashOthOut vd)
  {
    this.doc = doc;
    this.mop = mop;
    this.vd  = vd;
  }

  public void apply(KernelEvent e)
  {
    KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
    DS_cashMop subdoc = null;

    // An empty code has nothing to compare against, so the rule exits before any table lookup.
    String codeToCheck = mop.de("COD").getString("");
    if(codeToCheck.equals(""))
      return;

    // Only ranks 1 to 3 are scanned. The row being edited is skipped by comparing j with its own
    // rank, so a code never counts as a duplicate of itself.
    for(int j=1; j<=3; j++)
    {
      subdoc = (DS_cashMop)mop_sds.at(j);
      if(subdoc.de("COD").getString("").equals(codeToCheck) && (j != mop.getRankOfDocument()))
      {
        //Checking if this mop code is declared a bank one.
        HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
        Date wde = (Date)doc.de("WDE").getContent();
        boolean mopCodFound = verifier.contains("UN_MOP_TAB", wde, "MOP_COD", codeToCheck.trim());
        if(mopCodFound)
        {
          // This narrows the first lookup to rows that also carry MOP_BNK "0". For example, a code
          // typed in rank 2 that already sits in rank 1 is refused only when such a row exists.
          boolean mopCodMopBnkFound = verifier.contains("UN_MOP_TAB", wde, new String[]{"MOP_COD","MOP_BNK"}, new Object[]{codeToCheck.trim(),"0"});
          if(mopCodMopBnkFound)
          {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                           lng("ERROR: Only those means of payment that require a bank code may be duplicated")+"\n\n"+
                           lng("The last entered means of payment code will now be erased")
                            );
            // Clearing COD leaves the row in place but empty, and the return stops the scan at the
            // first refusal.
            mop.de("COD").setString("");
            return;
          }
        }
      }
    }

    return;
  }

  public static String lng(String s)
  {
    return IntlObj.createMessage("un.asyacc", s);
  }
}
