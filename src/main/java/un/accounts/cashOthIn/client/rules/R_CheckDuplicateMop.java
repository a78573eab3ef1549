/*
 * Stops a means-of-payment code from being entered on more than one MOP row, unless that code
 * takes a bank code. The rule holds the row being edited and compares its code with every other
 * row of the MOP sub-dataset. On a match it asks table UN_MOP_TAB, as of now, whether the code is
 * listed with MOP_BNK "0". If it is, the user is warned and the edited row's code is blanked.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashMop;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;

/** Check if a MOP which should not be used multiple times is duplicated
 */
public class R_CheckDuplicateMop extends Rule implements C_cashOthIn {

	private D_cashOthIn doc;
	private DS_cashMop mop;
    private VD_cashOthIn vd;

	public R_CheckDuplicateMop( D_cashOthIn doc, DS_cashMop mop, VD_cashOthIn vd ) {
		this.doc = doc;
		this.mop = mop;
        this.vd = vd;
	}

	public void apply(KernelEvent e ) {
		KNumberedSubDataSet mop_sds = ((KNumberedSubDataSet)doc.ds("MOP"));
		DS_cashMop subdoc = null;
		String  codeToCheck = mop.de("COD").getString("");
		// An empty code never counts as a duplicate, so blank rows are not checked.
		if( !codeToCheck.equals("") ){
			// Ranks 1 to 10 are read directly, so each of these ranks must return a row. The
			// edited row is skipped by comparing its rank with j.
			for( int j = 1; j <= 10; j++ ){
				subdoc = (DS_cashMop)mop_sds.at(j);
				if( subdoc.de("COD").getString("").equals(codeToCheck) && (j != mop.getRankOfDocument()) ){
					HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
					Date now = new Date();
					boolean found = verifier.contains("UN_MOP_TAB",now,new String[]{"MOP_COD", "MOP_BNK"},new Object[]{codeToCheck, "0"});
					if( found ){
						KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
							lng("ERROR: Only those means of payment that require a bank code may be duplicated")+"\n\n"+
							lng("The last entered means of payment code will now be erased"));
						mop.de("COD").setString("");
						// Returns after the first rejected match, so the warning appears only
						// once. A match whose code is not flagged lets the scan go on.
						return;
					}
				}
			}
		}
	}

	public static String lng( String property ){
		return IntlObj.createMessage("un.asyacc",property);
	}
}
