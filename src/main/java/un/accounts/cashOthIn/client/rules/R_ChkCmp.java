/*
 * Fills the transaction's name and address from the company code. A blank company code only clears
 * and reopens name and address, and only when the declarant code is blank too, so data loaded for
 * a declarant stays. Otherwise the code and the document's WDE date go to the server as middle
 * event 1027. If the reply has NAM and ADD, they are copied in, made the original content and
 * locked. If the reply lacks them, the code is flagged as a verification error and both fields are
 * blanked.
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
* Checks and loads company data if necessary.
*/

public class R_ChkCmp extends Rule implements C_cashOthIn {

	private D_cashOthIn cashOthIn;

	public R_ChkCmp(D_cashOthIn cashOthIn) {
		this.cashOthIn = cashOthIn;
	}

	/**
	* @param e
	*/

public void apply(KernelEvent e ) {
	DataField d = e.getDataField();
	D_cashOthIn doc = (D_cashOthIn)d.getDocument();
	// Fields without a document are ignored.
	if(doc==null) return;

	DataField cmpcod = doc.ds("TRA").ds("CMP").de("COD");
	DataField deccod = doc.ds("TRA").ds("DEC").de("COD");

	// A code made only of spaces counts as blank here.
	if ( cmpcod.getContent()==null || cmpcod.getContentString().trim().equals("") ) { // no company code: reset name and address if no declarant either
		if ( deccod.getContent()==null || deccod.getContentString().trim().equals("") ) {
			doc.ds("TRA").de("NAM").setString("");
			doc.ds("TRA").de("ADD").setString("");
			doc.ds("TRA").de("NAM").setEnabled(true);
			doc.ds("TRA").de("ADD").setEnabled(true);
		}
		return;
	}

	DataSet source = new DataSet();
	source.add("COD");
	source.de("COD").tryToSetContent(cmpcod.getContent()); // search for designated company
	source.add("DAT");
	source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
// The request is sent through the document given to the constructor, not the one taken from the
// event.
TransactionEvent te = cashOthIn.applyMiddleEvent(1027, source);
if ( te.getException() == null && te.getResult()!=null) {
	DataSet tra = doc.ds("TRA");
	if ( te.getResult().de("NAM")!=null
	    && te.getResult().de("ADD")!=null) { // company code found
		 DataSet result = te.getResult();
		 tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
		 tra.de("NAM").changeOriginalContent();
		 tra.de("NAM").setEnabled(false); // no typing of description or reference
		 tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
		 tra.de("ADD").changeOriginalContent();
		 tra.de("ADD").setEnabled(false); 
	 } else {
		 // The error is placed on the company code field, and the fields are left enabled as they
		 // were.
		 setError(cmpcod, lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
		 tra.de("NAM").tryToSetContent("");
		 tra.de("ADD").tryToSetContent("");
	 }
 } else {
	 // A server exception or a null result is reported on the field that fired the event, not on
	 // the company code.
	 setError(d, "System error: Server exception in rule un.accounts.cashOthIn.client.rules.R_ChkCmp", e);
 }
 }

	public static String lng( String property ){
		return IntlObj.createMessage("un.asyacc",property);
	}
}
