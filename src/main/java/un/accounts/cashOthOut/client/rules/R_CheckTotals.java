/*
 * Stops a transaction whose amounts do not balance. Each amount is first passed through the "NMU"
 * numeric format. A zero OTH total, or a TOT total that differs from the MOP total, shows an error
 * dialog and consumes the event.
 */
package un.accounts.cashOthOut.client.rules;

import java.text.DecimalFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

public class R_CheckTotals extends Rule implements C_cashOthOut
{
    private D_cashOthOut doc;

    public R_CheckTotals(D_cashOthOut doc)
    {
	this.doc = doc;
    }

    //it will check if the sum of the detail ties with the MOP amount.
    public void apply(KernelEvent e)
    {
	DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
	
	// A missing OTH value reads as 0, so an unfilled total fails this check.
	if (AWUtil.formatDouble(doc.ds("AMT").de("OTH").getDouble(0), formatter) ==  0d)
	{
	    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for transactions cannot be equal to zero"));
	    // The event is consumed in both error cases, which is how this rule stops what triggered
	    // it.
	    e.consume();
	}
	else
	{	
	    double amtTot = AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0), formatter);
	    double amtMop = AWUtil.formatDouble(doc.ds("AMT").de("MOP").getDouble(0), formatter);
	    // Both sides go through the same formatter before this exact comparison, so they are
	    // compared at the same precision.
	    if(amtTot != amtMop)
	    {
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
		e.consume();
	    }
	}
    }

    public static String lng(String s)
    {
        	return IntlObj.createMessage("un.asyacc", s);
    }
}
