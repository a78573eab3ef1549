/*
 * Rejects a means-of-payment code entered in one MOP row when the same code already sits in
 * another row and table UN_MOP_TAB, at the document's WDE date, lists that code with MOP_BNK "0".
 * In that case a dialog is shown and the code just entered is blanked. Codes whose table entry has
 * another MOP_BNK value may repeat freely. The constructor receives the row being edited (mop) as
 * well as the whole document.
 */
package un.accounts.cashDeclIn.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashMop;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;

public class R_CheckDuplicateMop extends Rule implements C_cashDeclIn
//---------------------------------------------------------------
{
    private D_cashDeclIn doc;
    private DS_cashMop mop;
    private VD_cashDeclIn vd;

//-------------------------------------------------------------------------------------------------
    public R_CheckDuplicateMop(D_cashDeclIn doc, DS_cashMop mop, VD_cashDeclIn vd)
    //-------------------------------------------------------------------------------------------------
    {
        this.doc = doc;
        this.mop = mop;
        this.vd = vd;
    }

//-------------------------------------------------------
    public void apply(KernelEvent e)
    //-------------------------------------------------------
    {
        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
        DS_cashMop subdoc = null;
        // An empty code is never checked, so clearing a row never triggers the dialog.
        String codeToCheck = mop.de("COD").getString("");
        if(!codeToCheck.equals(""))
           {
               // Scans ranks 1 to 10 of the MOP sub-dataset; a match on the edited row's own rank
               // is skipped by the rank comparison below.
               for(int j = 1; j <= 10; j++)
                  {
                      subdoc = (DS_cashMop) mop_sds.at(j);
                      if(subdoc.de("COD").getString("").equals(codeToCheck))
                         {
                              // NOW CHECK IF THAT CODE IS IN THE MOP TABLE
                             if(j != mop.getRankOfDocument()) // because we must not check against
                              // the same mop!
                                {
                                    HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
                                    Date wde = (Date) doc.de("WDE").getContent();
                                    // Two lookups run in turn: first that the code exists at all
                                    // for the WDE date, then that its entry has MOP_BNK equal to
                                    // "0". The duplicate is refused only when both succeed.
                                    boolean mopCodFound = verifier.contains("UN_MOP_TAB", wde, "MOP_COD", codeToCheck.trim()); // found the mop cod in the table
                                    if(mopCodFound)
                                      {
                                          boolean mopCodMopBnkFound = verifier.contains("UN_MOP_TAB", wde, new String[] {"MOP_COD", "MOP_BNK"}, new Object[] {codeToCheck.trim(), "0"});
                                          if(mopCodMopBnkFound)
                                            {
                                                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Only those means of payment that require a bank code may be duplicated") +
                                                        "\n\n" + lng("The last entered means of payment code will now be erased"));
                                                // Blanking the field and returning at the first
                                                // offending duplicate means at most one dialog per
                                                // call.
                                                mop.de("COD").setString("");
                                                return; // exit!
                                            }
                                      }
                                }
                         }
                  }
                
           }
    }

//---------------------------------------------------------------------
    public static String lng(String property)
    //---------------------------------------------------------------------
    {
        // Resolves the given key against the "un.asyacc" message bundle through IntlObj.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
