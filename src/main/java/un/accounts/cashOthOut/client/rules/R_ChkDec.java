/*
 * Fills the TRA name and address from a declarant code, with the company code taking precedence.
 * With both codes empty, the fields are cleared and enabled. Otherwise they are disabled, and a
 * non-empty declarant code is sent with the WDE date as middle event 1026. Returned NAM and ADD
 * are written only when no company code is set, so details filled by R_ChkCmp are not overwritten.
 * An unknown declarant raises a verify error.
 */
package un.accounts.cashOthOut.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;

public class R_ChkDec extends Rule implements C_cashOthOut
{
    //Variables
    private D_cashOthOut cashOthOut;

    public R_ChkDec(D_cashOthOut cashOthOut)
    {
	this.cashOthOut = cashOthOut;
    }

    protected void apply(KernelEvent e)
    {
	System.out.println("R_ChkDec perform function ");
	DataField d = e.getDataField();
	D_cashOthOut doc = (D_cashOthOut)d.getDocument();

	if(doc == null)
	    return;

	DataField cmpcod = doc.ds("TRA").ds("CMP").de("COD");
	DataField deccod = doc.ds("TRA").ds("DEC").de("COD");

	// Both codes must be blank to re-enable the fields. With an empty company code and a declarant
	// "D1", execution falls through and disables them.
	if(cmpcod.getString("").equals("") &&
	   deccod.getString("").equals(""))
	{
	    doc.ds("TRA").de("NAM").setString("");
	    doc.ds("TRA").de("ADD").setString("");
	    doc.ds("TRA").de("NAM").setEnabled(true);					
	    doc.ds("TRA").de("ADD").setEnabled(true);			
	    return;

	}

	// The fields are disabled before the lookup, so they stay disabled while any code is present,
	// even when the lookup fails.
	doc.ds("TRA").de("NAM").setEnabled(false);					
	doc.ds("TRA").de("ADD").setEnabled(false);			

	// A company code alone arrives here with an empty declarant, so no lookup is made and the
	// fields simply stay disabled.
	if((deccod.getContent() != null) &&
		(!deccod.getContentString().trim().equals("")))
	{
	    System.out.println("In R_ChkDec getting data source... ");
	    DataSet source = new DataSet();
	    source.add("COD");
	    source.de("COD").tryToSetContent(deccod.getContent());
	    source.add("DAT");				
	    source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
	    System.out.println("R_ChkDec apply source: "+source);
	    TransactionEvent te = cashOthOut.applyMiddleEvent(1026, source);
	    // An exception or a null reply is reported as a system error on the declarant field, as in
	    // the company rule.
	    if((te.getException() != null) || (te.getResult() == null))
	    {
		setError(deccod, "System error: Server exception in rule un.accounts.cashOthOut.client.rules.R_ChkDec", e);
	    }
	    else
	    {
		DataSet tra = doc.ds("TRA");
		if((te.getResult().de("NAM") != null) && (te.getResult().de("ADD") != null))
		{		    		
		    DataSet result = te.getResult();
		    // When a company code is set, its details stay and the declarant result is dropped.
		    if(cmpcod.getString("").equals(""))
		    {
			tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
			tra.de("NAM").changeOriginalContent();
			tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
			tra.de("ADD").changeOriginalContent();
		    }
		}
		else
		{
		    setError(deccod, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
		    // On an unknown declarant, the fields are blanked only when no company code is
		    // supplying them.
		    if(cmpcod.getString("").equals(""))
		    {
			tra.de("NAM").tryToSetContent("");
			tra.de("ADD").tryToSetContent("");
		    }
		}
	    }
	    return;
	}

    }

    public static String lng(String s)
    {
	return IntlObj.createMessage("un.asyacc", s);		
    }		
}
