/*
 * Checks an account code against the server when the prepaid document is verified, and copies the
 * returned account details into the ACC data set. The constructor registers the rule to wait for
 * the document's DOCUMENT_VERIFY event. perform then reads the field carried by the event and
 * sends its content as COD through middle event 1025. Depending on the reply it either fills HOL,
 * NAM and ADD or clears them. A blank code clears the same three fields without a server call.
 */
package un.accounts.prepaid.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.prepaid.C_Prepaid;
import un.accounts.prepaid.D_Prepaid;

/** An asynchronous rule that checks the account reference on the server
 * and fills in the account holder, name and address.
 */
public class R_ChkAcc extends AsynchronousRule implements C_Prepaid {
	private D_Prepaid doc;

	/** Constructor. Waits for the document verify event.
	 * @param doc
	 */
	public R_ChkAcc(D_Prepaid doc) {
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	/**
	 * The central routine run when an event occurs.
	 * 
	 * @param e
	 *            the KernelEvent that was fired.
	 */
	protected void perform(KernelEvent e) {
		// The stop flag is checked both before and after the server call, so a rule that has been
		// told to stop writes no fields.
		if (isStopping()) {
			return;
		}
		DataField d = e.getDataField();
		if ((d.getContent() != null) && !d.getContentString().trim().equals("")) {
			// access the server if an account code was entered

			DataSet source = new DataSet();
			source.add("COD");
			source.de("COD").copyFrom(d);
			TransactionEvent te = doc.applyMiddleEvent(1025, source);
			if (isStopping()) {
				return;
			}

			// A result is used only when there was no exception and both the result and its
			// content are present; any other outcome reports a server error on the code field.
			if ((te.getException() == null) && (te.getResult() != null) && (te.getResult().getContent() != null)) {
				// everything went fine
				DataSet dest = te.getResult();
				DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
				// Item type 3 is treated as an invalid reference: the three account fields are
				// cleared and an error is set on the code field.
				if (item.getType() != 3) {
					DataSet res = item.getDataSet();
					doc.ds("ACC").de("HOL").tryToSetContent(res.de("HOL").getString(""));
					doc.ds("ACC").de("NAM").tryToSetContent(res.de("NAM").getString(""));
					doc.ds("ACC").de("ADD").tryToSetContent(res.de("ADD").getString(""));
				} else {
					doc.ds("ACC").de("HOL").setString("");
					doc.ds("ACC").de("NAM").setString("");
					doc.ds("ACC").de("ADD").setString("");
					setError(d, lng("Invalid account reference"), KernelEventConstants.DATA_VERIFY);
				}
			} else {
				setError(d, lng("System error: Server exception in rule un.accounts.prepaid.client.rules.R_ChkAcc"), e);
			}
		} else { // blank input
			doc.ds("ACC").de("HOL").setString("");
			doc.ds("ACC").de("NAM").setString("");
			doc.ds("ACC").de("ADD").setString("");
		}
	}

	/**
	 * Looks up an internationalized message.
	 * 
	 * @param property
	 *            String identifying the message
	 * @return type String the internationalized message
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}// end class
