/*
 * Stops the event it is given, after warning the user, when the collected total AMT.MOP is zero;
 * any other total lets the event continue.
 */
package un.accounts.creditAccount.client.rules;

import java.text.DecimalFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.D_creditAccount;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

/** Check totals of the payment into the account: something must be collected
 */
public class R_CheckTotals extends Rule implements C_creditAccount {

	private D_creditAccount doc;

	public R_CheckTotals(D_creditAccount doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
		// An empty total reads as 0.0. The value then goes through AWUtil.formatDouble with the
		// NMU numeric format, and the zero check is made on that result, not on the raw double.
		if (AWUtil.formatDouble(doc.ds("AMT").de("MOP").getDouble(0.0), formatter) == 0.0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("ERROR: Total amount collected cannot be equal to zero"));
			e.consume();
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
