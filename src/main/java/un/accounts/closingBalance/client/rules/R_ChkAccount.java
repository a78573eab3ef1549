/*
 * Checks a closing balance's credit account reference on the server and copies the holder code,
 * name and address into the CRE segment, or clears them. The rule is asynchronous, waits on the
 * document's DOCUMENT_VERIFY event, and reads the field to check from the event it receives.
 */
package un.accounts.closingBalance.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;

public class R_ChkAccount extends AsynchronousRule implements C_ClosingBalance {

	private D_ClosingBalance doc;

	public R_ChkAccount(D_ClosingBalance doc) {
		super();
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	/*
	 * (non-Javadoc)
	 * @see so.kernel.core.AsynchronousRule#perform(KernelEvent)
	 */
	protected void perform(KernelEvent e) {
		// A stopped rule leaves the document untouched.
		if (isStopping())
			return;
		DataField d = e.getDataField();
		// Blank or null input is not an error; it only empties the holder fields.
		if (d.getContent() == null || d.getContentString().trim().equals("")) {
			clearHolder();
			return;
		}
		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").copyFrom(d);
		TransactionEvent te = doc.applyMiddleEvent(1025, source);
		// This is checked again after the server round trip, so a rule stopped while waiting does
		// not write a late answer into CRE.
		if (isStopping())
			return;
		// An exception, a missing result or a result without content all count as a server
		// failure, reported on the checked field.
		if (te.getException() != null || te.getResult() == null || te.getResult().getContent() == null) {
			setError(d, lng("System error: Server exception in rule un.accounts.closingBalance.client.rules.R_ChkAccount"), e);
			return;
		}
		DocumentRead_Item item = (DocumentRead_Item) te.getResult().getContent();
		// type 3 means the server knows no credit account of that reference
		if (item.getType() != 3) {
			DataSet res = item.getDataSet();
			// Missing values arrive as empty strings through getString("").
			doc.ds("CRE").de("HOL").tryToSetContent(res.de("HOL").getString(""));
			doc.ds("CRE").de("NAM").tryToSetContent(res.de("NAM").getString(""));
			doc.ds("CRE").de("ADD").tryToSetContent(res.de("ADD").getString(""));
		} else {
			clearHolder();
			// This error is reported against DATA_VERIFY, not the triggering event as the
			// server-failure error is.
			setError(d, lng("Invalid account reference"), KernelEventConstants.DATA_VERIFY);
		}
	}

	/**
	 * Empties HOL, NAM and ADD of CRE and leaves COD as typed.
	 */
	private void clearHolder() {
		doc.ds("CRE").de("HOL").setString("");
		doc.ds("CRE").de("NAM").setString("");
		doc.ds("CRE").de("ADD").setString("");
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
