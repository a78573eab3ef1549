/*
 * Vetoes the event by showing an error and consuming it when the receipt totals are inconsistent.
 * Each amount is first passed through AWUtil.formatDouble with the NMU numeric format, so values
 * are compared as that format renders them.
 */
package un.accounts.cashOthIn.client.rules;

import java.text.DecimalFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

/** Check totals of transaction payment
 */
public class R_CheckTotals extends Rule implements C_cashOthIn {

	private D_cashOthIn doc;

	public R_CheckTotals( D_cashOthIn doc ) {
		this.doc = doc;
	}

	public void apply(KernelEvent e ) {
		DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
		// An empty OTH amount reads as 0.0, so a missing total is refused the same way as an
		// explicit zero.
		if( AWUtil.formatDouble(doc.ds("AMT").de("OTH").getDouble(0.0), formatter) == 0.0 ){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("ERROR: Total amount for transactions cannot be equal to zero"));
			e.consume();
		} else if( AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0.0), formatter) != AWUtil.formatDouble(doc.ds("AMT").de("MOP").getDouble(0.0), formatter) ){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("ERROR: Amount to be paid is not equal to amount collected"));
			e.consume();
		}
	}

	public static String lng( String property ){
		return IntlObj.createMessage("un.asyacc",property);
	}
}
