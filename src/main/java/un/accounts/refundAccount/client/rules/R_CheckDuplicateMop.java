/*
 * Checks the means-of-payment code just entered on one credit MOP row against the codes on rows 1
 * to 3 of the document's MOP sub-data set. A clash only matters when UN_MOP_TAB, valid at the
 * current client time, holds that code with MOP_BNK "0". In that case a dialog tells the user such
 * a means of payment may not be duplicated, and the code just entered is blanked. The row being
 * checked is the one passed to the constructor.
 */
package un.accounts.refundAccount.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.refundAccount.D_refundAccount;
import un.accounts.refundAccount.client.VD_refundAccount;

/** Check if a MOP which should not be used multiple times is duplicated
 */
public class R_CheckDuplicateMop extends Rule implements C_refundAccount {

	private D_refundAccount doc;
	private DS_creditMop mop;
	private VD_refundAccount vd;

	public R_CheckDuplicateMop(D_refundAccount doc, DS_creditMop mop, VD_refundAccount vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds = ((KNumberedSubDataSet) doc.ds("MOP"));
		DS_creditMop subdoc = null;
		String codeToCheck = mop.de("COD").getString("");
		// A blank code has nothing to clash with, so no rows are scanned and the table is not
		// queried.
		if (!codeToCheck.equals("")) {
			// Only ranks 1 to 3 are compared. Skipping the checked row's own rank stops a code
			// from clashing with itself: with rank 2 holding "X", only rows 1 and 3 are tested for
			// "X".
			for (int j = 1; j <= 3; j++) {
				subdoc = (DS_creditMop) mop_sds.at(j);
				if (subdoc.de("COD").getString("").equals(codeToCheck) && (j != mop.getRankOfDocument())) {
					HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
					Date now = new Date();
					// Looks for a row of the table with MOP_COD equal to the code and MOP_BNK
					// equal to "0". Only codes found this way are refused as duplicates, so any
					// other duplicate code passes.
					boolean found = verifier.contains("UN_MOP_TAB", now, new String[] {"MOP_COD", "MOP_BNK"}, new Object[] {codeToCheck, "0"});
					if (found) {
						KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
							lng("ERROR: Only those means of payment that require a bank code may be duplicated") + "\n\n" +
							lng("The last entered means of payment code will now be erased"));
						mop.de("COD").setString("");
						// Stops at the first refused clash, since the entered code is now blank
						// and there is nothing left to compare.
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
