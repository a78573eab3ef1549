/*
 * Looks up the guarantee account in the background whenever its code is verified. A blank code
 * resets the holder, previous amount and previous balance without calling the server. Otherwise
 * the code goes to middle event 1035, and the reply either fills those three values or resets them
 * and marks the code field with an error. isStopping is checked around the server call so a
 * cancelled run leaves the fields untouched.
 */
package un.accounts.DebitingDecGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.accounts.DebitingDecGua.D_DebitingDecGua;
import un.kernel.util.AWUtil;

public class R_GetPrevBalance extends AsynchronousRule implements
		C_DebitingDecGua {

	private D_DebitingDecGua doc;

	public R_GetPrevBalance(D_DebitingDecGua doc) {
		// Registers DOCUMENT_VERIFY on this document as an event this asynchronous rule waits for.
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	protected void perform(KernelEvent e) {
		
		// A blank code must not leave stale data from an earlier account. The previous balance
		// becomes 0.0 and the previous amount becomes empty.
		if (doc.ds("GUA").de("COD").getString("").trim().equals("")) {
			doc.ds("GUA").de("HOL").setString("");
			doc.ds("BAL").de("PRE").setDouble(0.0);
			doc.ds("AMT").de("PRE").tryToSetContent(null);
			return;
		}

		if (isStopping())
			return;

		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").copyFrom( doc.ds("GUA").de("COD"));

		TransactionEvent te = doc.applyMiddleEvent(1035, source);

		// The check is repeated after the call because a stop may be requested while the server is
		// working.
		if (isStopping())
			return;

		if (te.getException() != null) {
			doc.ds("GUA").de("HOL").setString("");
			doc.ds("BAL").de("PRE").setDouble(0.0);
			doc.ds("AMT").de("PRE").tryToSetContent(null);
			setError(doc.ds("GUA").de("COD"), 
					lng("Server exception problem in R_GetPrevBalance"), e);
		} else {
			DataSet result = te.getResult();
			// Only the exact flag "0" counts as success. A missing flag reads as "", so it is
			// treated as an error. The flag text is then used as the message key.
			if (!result.de("Err_flg").getString("").equals("0")) {
				doc.ds("GUA").de("HOL").setString("");
				doc.ds("BAL").de("PRE").setDouble(0.0);
				doc.ds("AMT").de("PRE").tryToSetContent(null);
				setError(doc.ds("GUA").de("COD"), 
						lng(result.de("Err_flg").getString("").trim()), e);
				return;
			}

			doc.ds("GUA").de("HOL").setString(result.de("HOL").getString("").trim());
			doc.ds("AMT").de("PRE").tryToSetContent( result.ds("AMT").de("PRE").getContent());
			// The balance arrives as text and is trimmed before it is handed to AWUtil for the
			// numeric field.
			AWUtil.setDoubleField( doc.ds("BAL")
					.de("PRE"), result.de("BAL").getString("").trim());
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
