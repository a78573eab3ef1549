/*
 * Shows an error when an occasional holder is given more than one declaration. The document counts
 * as occasional when it has no declarant code and no company code but does have a name in
 * `TRA.NAM`. The check fails when the `IDE.TOT.SAD` total is above 1. The dialog is always shown
 * in that case, and the event is consumed only when `flg` is 1.
 */
package un.accounts.cashDeclOut.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;

/**
 * 
 * This rule validates the amount of declarations given
 * in occasionals declarations
 */
public class R_Occasionals extends Rule implements C_cashDeclOut {

    private D_cashDeclOut doc;
    // 1 = the event is consumed when the limit is exceeded
    private int flg;

    public R_Occasionals(D_cashDeclOut doc,int flg) {
    	this.doc = doc;
    	this.flg = flg;
    }

    public void apply(KernelEvent e) {
    	// Example: empty declarant and company codes, a non-empty name and a total of 2 trigger
    	// the dialog; a total of 1 does not.
    	if (doc.ds("TRA").ds("DEC")
                .de("COD").getString("").trim().equals("")
                    && doc.ds("TRA").ds("CMP")
                    .de("COD").getString("").trim().equals("")
                    && !doc.ds("TRA").de("NAM")
                    .getString("").trim().equals("")
                    && doc.ds("IDE").ds("TOT")
                    .de("SAD").getInt(0) > 1) {
    		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
    				lng("ERROR: Limited to one declaration when occassional"));
    		// Any other `flg` value leaves the event to proceed after the warning.
    		if (flg == 1)
                    e.consume();
        }
    }

    public static String lng(String property){
        return IntlObj.createMessage("un.asyacc", property);
    }
}
