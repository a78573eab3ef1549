/*
 * Switches the input format of a payment row's reference field according to the row's code. A
 * blank code resets the row to AN35. Otherwise the code's ATI_FRM entry in table UN_ATI_TAB, as of
 * now, selects AN35 when it is "0" and UN11 for any other value. The selected page is then told to
 * apply that format to the row at the same rank. A code missing from the table leaves the format
 * unchanged.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.kernel.client.ClientHTVerifier;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;
import un.accounts.cashOthIn.client.VP_cashOthIn;

/** modify a field pattern according to the content of a memory table entry
 * @(#)R_Pattern.java
 */
public class R_Pattern extends Rule implements C_cashOthIn {

	public R_Pattern( VD_cashOthIn vd ) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e ) {
		String pattern = null;
		DataField fld = e.getDataField();
		// Events without a field, document or DS_cashOth row are ignored.
		if ( fld == null ) return;
		D_cashOthIn doc = (D_cashOthIn)fld.getDocument();
		DS_cashOth oth = (DS_cashOth)fld.getSubDocument();
		if ( doc == null || oth == null ) return;
		// The row's rank picks which reference field on the page gets the new format.
		int rnk = oth.getRankOfDocument();
		String fld_cod = oth.de("COD").getString("");
		if ( fld_cod.equals("") ) { // empty field means no pattern
			VisualForm vf = vd.getSelectedForm();
			VP_cashOthIn page =(VP_cashOthIn)vf.getSelectedPage(); 
			page.changeRefFmt( "AN35", rnk );
			return;
		}
		boolean flg = false;
		HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
		Date now = new Date();
		// The code is trimmed for the lookup only, and only the first entry found is used.
		Iterator it = verifier.find("UN_ATI_TAB",now,"ATI_FRM","ATI_COD",fld_cod.trim());
		if (it.hasNext()) {
			if( "0".equals(it.next()) ) {
				pattern = "AN35";
				flg = true;
			} else {
				pattern = "UN11";
				flg = true;
				// Under UN11, an existing reference is cleared if it is longer than 11 characters
				// or contains lowercase letters. For example, "abc" or a 12-character value is
				// cleared, while "ABC123" is kept.
				if ( oth.de("REF").getString("").length() > 11 ) {
					oth.de("REF").setString("");
				} else if ( !oth.de("REF").getString("").equals(oth.de("REF").getString("").toUpperCase()) ) {
					oth.de("REF").setString("");
				}
			}
		}
		if (it!= null) verifier.closeIterator(it);
		if ( flg ) {
			VisualForm vf = vd.getSelectedForm();
			VP_cashOthIn page =(VP_cashOthIn)vf.getSelectedPage(); 
			page.changeRefFmt( pattern, rnk );
		}
	}

	/**
	 * Set by the constructor and used only to reach the selected page. Being transient, it is left
	 * out when the rule is serialized.
	 */
	transient VD_cashOthIn vd = null;
}
