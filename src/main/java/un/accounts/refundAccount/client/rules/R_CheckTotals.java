/*
 * Refuses the refund by consuming the event, with an error dialog, in two cases. The first is when
 * the total debited (AMT.TOT) is zero. The second is when it is greater than the previous balance
 * (BAL.PRE). Both amounts are passed through AWUtil.formatDouble with the "NMU" numeric format
 * before comparison, and a missing value counts as 0.0.
 */
package un.accounts.refundAccount.client.rules;

import java.text.DecimalFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

/** Check totals of the payment out of the account: something must be refunded, and not more
 * than the balance of the account
 */
public class R_CheckTotals extends Rule implements C_refundAccount {

	private D_refundAccount doc;

	public R_CheckTotals(D_refundAccount doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
		// The zero test is made on the formatted total, so an amount that the NMU format reduces
		// to zero is refused like an exact zero.
		if (AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0.0), formatter) == 0.0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("ERROR: Total amount debited cannot be equal to zero"));
			e.consume();
		} else if (AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0.0), formatter) > AWUtil.formatDouble(doc.ds("BAL").de("PRE").getDouble(0.0), formatter)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
				lng("ERROR: Amount debited is greater than the balance of the account"));
			e.consume();
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
