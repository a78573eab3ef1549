/*
 * Checks the office code in the checked field against the comma-separated list of offices that
 * middle event 3054 returns for the user. The check runs only while the document's operation is
 * "New". When the code is not in the list, the rule sets a warning error on the field.
 */
package un.accounts.creditAccount.client.rules;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.creditAccount.C_creditAccount;

/**
 * Checks that the user may work in the office typed (middle event 3054 lists his offices).
 */
public class R_ChkUsrAccessRights extends Rule implements C_creditAccount {

	public void apply(KernelEvent ev) {
		DataField d = ev.getDataField();
		KDocument doc = (KDocument) (d.getDocument());
		// Any other operation, such as viewing, skips the check entirely.
		if (doc.getOperationClassName().equals("New")) {
			TransactionEvent te = doc.applyMiddleEvent(3054, new DataSet());
			DataSet result = te.getResult();
			// With no result, or with an empty office list (next test), no error is set and the
			// entry passes.
			if (result == null) return;
			boolean authorized = false;
			String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
			if (!usrAuthorizedCuos.equals("")) {
				StringTokenizer st = new StringTokenizer(usrAuthorizedCuos, ",");
				while (st.hasMoreTokens()) {
					// Both sides are trimmed and compared ignoring case, so a list "ab1, AB2"
					// accepts a typed "ab2".
					if (st.nextToken().trim().equalsIgnoreCase(d.getString("").trim())) authorized = true;
				}
				if (!authorized) {
					setError(d, lng("Warning - You are not authorized to process this in this office "));
				}
			}
		}
	}

	public static String lng(String pProperty) {
		return IntlObj.createMessage("un.asyacc", pProperty);
	}

}
