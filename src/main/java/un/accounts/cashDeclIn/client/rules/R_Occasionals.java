/*
 * Handles a trader entered only by name, with no declarant or company code. If such a document
 * counts more than one SAD declaration, it shows an error box. In verifier mode (flg 1) it also
 * consumes the event.
 */
package un.accounts.cashDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;

public class R_Occasionals extends Rule implements C_cashDeclIn {
	
	private D_cashDeclIn doc;
	private int flg; //0 Enabler 1 Verifier
	
	public R_Occasionals(D_cashDeclIn doc, int flg) {
		this.doc= doc;
		this.flg = flg;
	}

	public void apply(KernelEvent e) {
		
		if (doc.ds("TRA").ds("DEC").de("COD").getString("").trim().equals("") &&
				doc.ds("TRA").ds("CMP").de("COD").getString("").trim().equals("") &&
				!doc.ds("TRA").de("NAM").getString("").trim().equals("")){
			// A missing total reads as 0, so totals of 0 or 1 pass and 2 or more trigger the
			// error.
			if (doc.ds("IDE").ds("TOT").de("SAD").getInt(0) > 1) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Limited to one declaration when occassional"));
				if (flg == 1) {
					e.consume();
				}
			}
		}
	}
	
	public static String lng(String property)
	{
	  return IntlObj.createMessage( "un.asyacc", property );
	}
}
