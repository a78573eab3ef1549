/*
 * Runs when a means-of-payment row's code changes. It scans ranks 1 to 10 of the MOP numbered
 * sub-data-set for the same code at a different rank. For each match it asks the client verifier
 * whether UN_MOP_TAB, valid at the current time, has that code with MOP_BNK "0". On the first such
 * hit it shows a translated error and blanks the newly entered code.
 */
package un.accounts.cashDeclOut.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashMop;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;

/**
 * Rejects a means of payment code entered twice unless that means of payment
 * requires a bank code.
 */
public class R_CheckDuplicateMop extends Rule implements C_cashDeclOut {

	private DS_cashMop mop;
	private D_cashDeclOut doc;
	private VD_cashDeclOut vd;

	public R_CheckDuplicateMop (D_cashDeclOut doc, DS_cashMop mop, VD_cashDeclOut vd) {
		super ( );
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}

	public void apply (KernelEvent e) {
		final KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds ("MOP");
		DS_cashMop subdoc = null;
		// The "" default makes an empty or null code skip the scan entirely.
		String codeToCheck = mop.de ("COD").getString ("");
		if ( !codeToCheck.equals ("") ) {
			// Every rank from 1 to 10 is read and must cast to DS_cashMop, and the edited row's
			// own rank is excluded so it never matches itself.
			for ( int j = 1; j <= 10; j++ ) {
				subdoc = (DS_cashMop) mop_sds.at (j);

				if ( subdoc.de ("COD").getString ("").equals (codeToCheck) && j != mop.getRankOfDocument ( ) ) { // if not the same Rank and same code => check if unduplicable !!!
					final HTVerifier verifier = ClientHTVerifier.getHTVerifier (doc);
					final Date now = new Date ( );

					// Example: a code entered in rows 2 and 5, with a table row holding that code
					// and MOP_BNK "0", triggers the dialog. With no such row, the duplicate is
					// kept.
					boolean found = verifier.contains ("UN_MOP_TAB", now, new String[] {"MOP_COD", "MOP_BNK"}, new Object[] {codeToCheck, "0"});
					if ( found ) {
						KOptionPane.showMessageDialog (DesktopMain.sharedInstance ( ), lng ("ERROR: Only those means of payment that require a bank code may be duplicated")
						// auxiliary messages follow
						+ "\n\n" + lng ("The last entered means of payment code will now be erased"));
						mop.de ("COD").setString ("");
						// Returning right after erasing shows the dialog once, even when more rows
						// share the code.
						return;
					}
				}
			}
		}
	}

	public static String lng (String property) {
		return IntlObj.createMessage ("un.asyacc", property);
	}

}
