/*
 * Enables or disables the foreign-currency code field when a boolean event arrives. True enables
 * the field for editing, except in the View operation. False returns focus to the first component
 * of the current page and disables the field, and outside View it also clears the code.
 */
package un.accounts.cashDeclOut.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.accounts.cashDeclOut.client.VP_cashDeclOut;

public class R_AdjustFcyData extends Rule implements C_cashDeclOut {

	private D_cashDeclOut doc;
	private VD_cashDeclOut vd;

	public R_AdjustFcyData (D_cashDeclOut doc, VD_cashDeclOut vd) {
		super ( );
		this.doc	= doc;
		this.vd		= vd;
	}

	protected void apply (KernelEvent e) {
		// The event source must be a non-null Boolean, or the cast or unboxing throws.
		Boolean stateObj = (Boolean) e.getSource ( );
		boolean state = stateObj.booleanValue ( );

		if ( state == true ) {
			/* the currency code stays read-only in the View operation */
			if ( !"View".equals (doc.getStartedOperation ( ).getName ( )) ) {

				doc.ds ("FCY").ds ("CUR").de ("COD").setEnabled (true);
			}
		}
		else {
			( (VP_cashDeclOut) vd.getSelectedForm ( ).getSelectedPage ( ) ).focusFirstComponent ( );
			// The field is disabled in every operation, including View, while the content is
			// cleared below only outside View.
			doc.ds ("FCY").ds ("CUR").de ("COD").setEnabled (false);

			if ( !"View".equals (doc.getStartedOperation ( ).getName ( )) ) {

				doc.ds ("FCY").ds ("CUR").de ("COD").tryToSetContent (null);
			}
		}
	}
}
