/*
 * Looks up the declarant code at TRA.DEC.COD through middle event 1026, sending the code and the
 * WDE date, and fills TRA.NAM and TRA.ADD from the result. It shares those two fields with
 * R_ChkCmp and writes them only when no company code is entered, so a company's name and address
 * take precedence over the declarant's. When the company code, the declarant code and the
 * IDE.TOT.SAD count are all empty or zero, the name and address are cleared and the cleared values
 * are accepted as original content.
 */
package un.accounts.cashDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;

public class R_ChkDec extends Rule implements C_cashDeclIn
//---------------------------------------------------------
{
    private D_cashDeclIn cashDeclIn;

//-----------------------------------------------------------------------------
    public R_ChkDec(D_cashDeclIn cashDeclIn)
    //-----------------------------------------------------------------------------
    {
        this.cashDeclIn = cashDeclIn;
    }

//---------------------------------------------------------------------------
    protected void apply(KernelEvent e)
    //---------------------------------------------------------------------------
    {
        System.out.println("R_ChkDec perform function");
        DataField d = e.getDataField();
        D_cashDeclIn doc = (D_cashDeclIn) d.getDocument();
        if(doc == null) return;

        DataField cmpcod = doc.ds("TRA").ds("CMP").de("COD");
        DataField deccod = doc.ds("TRA").ds("DEC").de("COD");

        // Example: with both codes blank and a SAD count of 0, the header is cleared; if any one
        // of the three is set, the lookup branch runs instead.
        if(cmpcod.getString("").equals("") && deccod.getString("").equals("") && doc.ds("IDE").ds("TOT").de("SAD").getInt(0) == 0)
          {
              doc.ds("TRA").de("NAM").setString("");
              doc.ds("TRA").de("NAM").changeOriginalContent();
              doc.ds("TRA").de("ADD").setString("");
              doc.ds("TRA").de("ADD").changeOriginalContent();
          }else
                {
                    // In the lookup branch a blank declarant code returns at once and leaves the
                    // name and address as they are, for instance when only a company code is set.
                    if(deccod.getContent() == null ||
                       deccod.getContentString().trim().equals("")) return;


                    System.out.println("In R_ChkDec getting data source...");
                    DataSet source = new DataSet();
                    source.add("COD");
                    source.de("COD").tryToSetContent(deccod.getContent());
                    source.add("DAT");
                    source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

                    System.out.println("R_ChkDec apply source: " + source);


                    TransactionEvent te = cashDeclIn.applyMiddleEvent(1026, source);

                    // A server exception or a null result is reported on the declarant field as a
                    // system error, and nothing is written to the name or address.
                    if(te.getException() != null ||
                       te.getResult() == null)
                      {
                          setError(deccod, "System error: Server exception in rule un.accounts.cashDeclIn.client.rules.R_ChkDec", e);
                          return;
                      }
                    DataSet tra = doc.ds("TRA");
                    if(!(te.getResult().de("NAM") == null ||
                          te.getResult().de("ADD") == null))
                      {
                          DataSet result = te.getResult();
                          // Name and address are disabled after being filled, so the looked-up
                          // values are not edited by hand.
                          if(cmpcod.getString("").equals(""))
                            {
                                tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
                                tra.de("NAM").changeOriginalContent();
                                tra.de("NAM").setEnabled(false);
                                tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
                                tra.de("ADD").changeOriginalContent();
                                tra.de("ADD").setEnabled(false);
                            }
                      }else
                            {
                                // The error is always raised for an incorrect declarant code, but
                                // the blanking is skipped when a company code is present, so the
                                // company's details survive.
                                setError(deccod, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
                                if(cmpcod.getString("").equals(""))
                                  {
                                      tra.de("NAM").tryToSetContent("");
                                      tra.de("ADD").tryToSetContent("");
                                  }
                            }
                }
    }

//---------------------------------------------------------------------
    public static String lng(String property)
    //---------------------------------------------------------------------
    {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
