/*
 * Loads name and address for the transaction from the declarant code, giving way to company data.
 * If both codes are blank, name and address are cleared and made editable; otherwise both are
 * locked. With a declarant code present, the code and the WDE date go to the server as middle
 * event 1026. The returned NAM and ADD are copied only when no company code is set. A reply
 * without them flags the declarant code as incorrect.
 */
package un.accounts.cashOthIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;

/**
* Checks declarant data need to be loaded into cashOthIn document
*/

public class R_ChkDec extends Rule implements C_cashOthIn {

	private D_cashOthIn cashOthIn;

	public R_ChkDec(D_cashOthIn cashOthIn) {
		this.cashOthIn = cashOthIn;
	}

	/**
	* If Dec No. is not null, retrieve info about determinated Declarant through a middle event and update name and address with the info received.
	* @param e
	*/
	protected void apply(KernelEvent e ) {

System.out.println("R_ChkDec perform function ");
		DataField d = e.getDataField();
		D_cashOthIn doc = (D_cashOthIn)d.getDocument();
		if(doc==null) return;

		DataField cmpcod = doc.ds("TRA").ds("CMP").de("COD");
		DataField deccod = doc.ds("TRA").ds("DEC").de("COD");

		// This test does not trim, unlike the declarant check below, so a code padded with spaces
		// counts as entered here.
		if ( cmpcod.getString("").equals("") && deccod.getString("").equals("") ) {
			doc.ds("TRA").de("NAM").setString("");
			doc.ds("TRA").de("ADD").setString("");
			doc.ds("TRA").de("NAM").setEnabled(true); // enable typing of description
			doc.ds("TRA").de("ADD").setEnabled(true); 
			return;
		}
		// Reached when either code is present. The fields therefore stay locked even when there is
		// no declarant to load or the lookup below fails.
		doc.ds("TRA").de("NAM").setEnabled(false); // no typing of description or reference
		doc.ds("TRA").de("ADD").setEnabled(false);

		// A blank declarant with a company code returns here and leaves the company rule's values
		// untouched.
		if ( deccod.getContent()==null || deccod.getContentString().trim().equals("") ) { // no declarant code, nothing to load
			return;
		}

		System.out.println("In R_ChkDec getting data source... ");
		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").tryToSetContent( deccod.getContent() );
		source.add("DAT");
		source.de("DAT").tryToSetContent( doc.de("WDE").getContent() );

		System.out.println("R_ChkDec apply source: "+ source);
		TransactionEvent te = cashOthIn.applyMiddleEvent(1026, source);
		if ( te.getException() == null && te.getResult()!=null) {
			DataSet tra = doc.ds("TRA");
			if ( te.getResult().de("NAM")!=null && te.getResult().de("ADD")!=null) { // declarant code found
				DataSet result = te.getResult();
				// Company data takes precedence: with a company code entered, a valid declarant
				// leaves name and address as the company rule set them.
				if ( cmpcod.getString("").equals("") ) { // do not update info if company code is entered
					tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
					tra.de("NAM").changeOriginalContent();
					tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
					tra.de("ADD").changeOriginalContent();
				}
			} else {
				setError(deccod, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
				// Name and address are blanked on a bad declarant only when no company code
				// supplies them.
				if ( cmpcod.getString("").equals("") ) {
					tra.de("NAM").tryToSetContent("");
					tra.de("ADD").tryToSetContent("");
				}
			}
		} else {
			// A server exception or a null result is reported on the declarant code field.
			setError(deccod, "System error: Server exception in rule un.accounts.cashOthIn.client.rules.R_ChkDec", e);
		}
	}

	public static String lng( String property ){
		return IntlObj.createMessage("un.asyacc",property);
	}
}
