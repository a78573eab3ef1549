/*
 * Looks up the account reference on the server asynchronously and fills in the account details.
 * The typed code is sent alone in a fresh DataSet as middle event 1025, and the DocumentRead_Item
 * returned supplies the holder, name and address for CRE and the balance for BAL.PRE. A blank
 * code, or a type 3 reply, clears those four fields, and a type 3 reply also flags the reference
 * as invalid. A failed or empty reply sets a system error on the field. isStopping is checked both
 * before and after the server round trip, so a stopped rule writes nothing into the document.
 */
package un.accounts.refundAccount.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;

/** An asynchronous rule that checks the account reference on the server (middle event 1025)
 * and fills in the account holder, name, address and previous balance.
 */
public class R_ChkAcc extends AsynchronousRule implements C_refundAccount {
	private D_refundAccount doc;

	public R_ChkAcc(D_refundAccount doc) {
		// Registers DOCUMENT_VERIFY on the document through addWaitEvent.
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	protected void perform(KernelEvent e) {
		if (isStopping()) {
			return;
		}
		DataField d = e.getDataField();
		// A null content or one made only of spaces takes the blank-input branch, which clears the
		// account details.
		if ((d.getContent() != null) && !d.getContentString().trim().equals("")) {
			DataSet source = new DataSet();
			source.add("COD");
			source.de("COD").copyFrom(d);
			TransactionEvent te = doc.applyMiddleEvent(1025, source);
			// Checked again because the server call may take a while and the rule may have been
			// stopped meanwhile.
			if (isStopping()) {
				return;
			}
			// A server exception, a missing result and an empty result are all reported as the
			// same system error, leaving the fields as they were.
			if ((te.getException() == null) && (te.getResult() != null) && (te.getResult().getContent() != null)) {
				DataSet dest = te.getResult();
				DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
				// type 3: no prepaid account in force has this code
				if (item.getType() != 3) {
					DataSet res = item.getDataSet();
					doc.ds("CRE").de("HOL").tryToSetContent(res.de("HOL").getString(""));
					doc.ds("CRE").de("NAM").tryToSetContent(res.de("NAM").getString(""));
					doc.ds("CRE").de("ADD").tryToSetContent(res.de("ADD").getString(""));
					doc.ds("BAL").de("PRE").tryToSetContent(res.de("BAL").getContent());
				} else {
					// Clearing first keeps the holder, name, address and balance of an earlier
					// valid code from staying beside a reference that is now invalid.
					clear();
					setError(d, lng("Invalid account reference"), KernelEventConstants.DATA_VERIFY);
				}
			} else {
				setError(d, lng("System error: Server exception in rule un.accounts.refundAccount.client.rules.R_ChkAcc"), e);
			}
		} else { // blank input
			clear();
		}
	}

	private void clear() {
		doc.ds("CRE").de("HOL").setString("");
		doc.ds("CRE").de("NAM").setString("");
		doc.ds("CRE").de("ADD").setString("");
		// The balance is emptied with null, while the three text fields get empty strings.
		doc.ds("BAL").de("PRE").tryToSetContent(null);
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
