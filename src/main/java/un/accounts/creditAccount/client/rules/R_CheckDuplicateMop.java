/*
 * Refuses a means-of-payment code on one row when another row already uses it and the payment
 * table marks that code as one that may not repeat. It scans ranks 1 to 12 of MOP for the same
 * code and checks UN_MOP_TAB as of now. On a match, it warns the user and empties the code of this
 * row only.
 */
package un.accounts.creditAccount.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.DS_creditMop;
import un.accounts.creditAccount.D_creditAccount;
import un.accounts.creditAccount.client.VD_creditAccount;

/** Check if a MOP which should not be used multiple times is duplicated
 */
public class R_CheckDuplicateMop extends Rule implements C_creditAccount {

	private D_creditAccount doc;
	private DS_creditMop mop;
	private VD_creditAccount vd;

	public R_CheckDuplicateMop(D_creditAccount doc, DS_creditMop mop, VD_creditAccount vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds = ((KNumberedSubDataSet) doc.ds("MOP"));
		DS_creditMop subdoc = null;
		// An empty code is never checked, so clearing a row cannot trigger the warning.
		String codeToCheck = mop.de("COD").getString("");
		if (!codeToCheck.equals("")) {
			// Twelve is the capacity of the MOP sub-dataset, and ranks start at 1.
			for (int j = 1; j <= 12; j++) {
				subdoc = (DS_creditMop) mop_sds.at(j);
				// The row's own rank is skipped, so only another row with the same code counts:
				// for the row at rank 5, the same code at rank 2 matches when j is 2.
				if (subdoc.de("COD").getString("").equals(codeToCheck) && (j != mop.getRankOfDocument())) {
					HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
					Date now = new Date();
					// The duplicate is refused only if UN_MOP_TAB has an entry valid now with this
					// code and MOP_BNK equal to "0"; without one, the scan goes on and the
					// duplicate stays.
					boolean found = verifier.contains("UN_MOP_TAB", now, new String[] {"MOP_COD", "MOP_BNK"}, new Object[] {codeToCheck, "0"});
					if (found) {
						KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
							lng("ERROR: Only those means of payment that require a bank code may be duplicated") + "\n\n" +
							lng("The last entered means of payment code will now be erased"));
						// Only the row being checked loses its code while the other row keeps it,
						// and the return stops the scan after the first refusal.
						mop.de("COD").setString("");
						return;
					}
				}
			}
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
