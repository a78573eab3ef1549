/*
 * Looks up the company code entered at TRA.CMP.COD through middle event 1027, sending the code and
 * the document's WDE date. On success the returned NAM and ADD fill TRA.NAM and TRA.ADD, are
 * recorded as original content and are disabled. If the result lacks either field, the code gets a
 * verification error and both fields are blanked. A server exception or a null result instead
 * gives a system error tied to the triggering field.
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

public class R_ChkCmp extends Rule implements C_cashDeclIn
//---------------------------------------------------------
{
    private D_cashDeclIn cashDeclIn;

//-----------------------------------------------------------------------------
    public R_ChkCmp(D_cashDeclIn cashDeclIn)
    //-----------------------------------------------------------------------------
    {
        this.cashDeclIn = cashDeclIn;
    }

//---------------------------------------------------------------------------
    protected void apply(KernelEvent e)
    //---------------------------------------------------------------------------
    {
        DataField d = e.getDataField();
        // Fields are read from the document that owns the triggering field, while the server call
        // goes through the document passed to the constructor.
        D_cashDeclIn doc = (D_cashDeclIn) d.getDocument();
        if(doc == null) return;

        DataField cmpcod = doc.ds("TRA").ds("CMP").de("COD");

        // A null or blank company code ends the rule without calling the server or touching the
        // name and address.
        if(cmpcod.getContent() == null ||
           cmpcod.getContentString().trim().equals("")) return;


        System.out.println("In R_ChkCmp getting data source...");
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").copyFrom(cmpcod);
        source.add("DAT");
        source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

        if(cmpcod.getContent() == null ||
           cmpcod.getContentString().trim().equals("")) return;

        TransactionEvent te = cashDeclIn.applyMiddleEvent(1027, source);
        if(te.getException() != null ||
           te.getResult() == null)
          {
              setError(d, "System error: Server exception in rule un.accounts.cashDeclIn.client.rules.R_ChkCmp", e);
              return;
          }
        DataSet tra = doc.ds("TRA");
        // Success is judged by whether the result has both NAM and ADD fields; if either is
        // missing, the company code is treated as incorrect.
        if(!(te.getResult().de("NAM") == null ||
              te.getResult().de("ADD") == null))
          {
              DataSet result = te.getResult();
              tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
              tra.de("NAM").changeOriginalContent();
              tra.de("NAM").setEnabled(false);
              tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
              tra.de("ADD").changeOriginalContent();
              tra.de("ADD").setEnabled(false);
          }else
                {
                    setError(cmpcod, lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
                    tra.de("NAM").tryToSetContent("");
                    tra.de("ADD").tryToSetContent("");
                }
    }

//---------------------------------------------------------------------
    public static String lng(String property)
    //---------------------------------------------------------------------
    {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
