/*
 * Fills the TRA name and address from a company code. When the company code is set, the code and
 * the WDE date are sent to the server as middle event 1027. The returned NAM and ADD are copied
 * back, made the fields' original content, and disabled. An unknown code raises a verify error and
 * blanks both fields. When both the company and declarant codes are empty, the two fields are
 * cleared and re-enabled for free entry.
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

public class R_ChkCmp extends Rule implements C_cashOthOut
{
    //Variables
    private D_cashOthOut cashOthOut;

    public R_ChkCmp(D_cashOthOut cashOthOut)
    {
	this.cashOthOut = cashOthOut;
    }

    public void apply(KernelEvent e)
    {
	DataField d = e.getDataField();
	// The document comes from the event's field. A field with no document ends the rule, while the
	// stored document is used only to send the server request.
	D_cashOthOut doc = (D_cashOthOut)d.getDocument();

	if(doc == null)
	    return;

	DataField cmpcod = doc.ds("TRA").ds("CMP").de("COD");
	DataField deccod = doc.ds("TRA").ds("DEC").de("COD");

	if((cmpcod.getContent() != null) &&
	   ((!cmpcod.getContentString().trim().equals(""))))
	{
	    DataSet source = new DataSet();
	    
	    source.add("COD");
	    source.de("COD").copyFrom(cmpcod);
	    source.add("DAT");
	    source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
	    // Only COD and DAT are sent, so the server lookup depends on the code and the working date
	    // alone.
	    TransactionEvent te = cashOthOut.applyMiddleEvent(1027, source);
	    // A thrown exception or a null reply is reported as a system error on the company code
	    // field.
	    if((te.getException() != null) || (te.getResult() == null))
	    {
		setError(cmpcod, "System error: Server exception in rule un.accounts.cashOthOut.client.rules.R_ChkCmp", e);
	    }
	    else
	    {
		DataSet tra = doc.ds("TRA");
		
		// A reply missing either NAM or ADD is taken to mean that the company code is incorrect.
		if((te.getResult().de("NAM") != null) && (te.getResult().de("ADD") != null))
		{
		    DataSet result = te.getResult();

		    tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
		    tra.de("NAM").changeOriginalContent();
		    tra.de("NAM").setEnabled(false);

		    tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
		    tra.de("ADD").changeOriginalContent();
		    tra.de("ADD").setEnabled(false);		    		
		}
		else
		{
		    setError(cmpcod, lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
		    tra.de("NAM").tryToSetContent("");
		    tra.de("ADD").tryToSetContent("");
		}
	    }
	    // Returning here keeps the declarant check below from clearing the values just filled.
	    return;
	}

	// With no company code, the fields are reset only if the declarant code is blank too.
	// Otherwise they are left for R_ChkDec to handle.
	if((deccod.getContent() == null) ||
	   (deccod.getContentString().trim().equals("")))
	{
	    doc.ds("TRA").de("NAM").setString("");
	    doc.ds("TRA").de("ADD").setString("");
	    doc.ds("TRA").de("NAM").setEnabled(true);					
	    doc.ds("TRA").de("ADD").setEnabled(true);			
	}

    }

    public static String lng(String s)
    {
	return IntlObj.createMessage("un.asyacc", s);		
    }		
}
