package un.accounts.refundAccount.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;

/**
* Loads the name and address of the account holder when the holder is a company (middle event
* 1027); the company's data win over the declarant's. It runs after R_ChkDec: a holder that is
* neither a declarant (no name loaded) nor a company is refused.
*/
public class R_ChkCmp extends Rule implements C_refundAccount {

	private D_refundAccount refundAccount;

	public R_ChkCmp(D_refundAccount refundAccount) {
		this.refundAccount = refundAccount;
	}

	public void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_refundAccount doc = (D_refundAccount) d.getDocument();
		if (doc == null) return;

		DataSet cre = doc.ds("CRE");
		DataField holcod = cre.de("HOL");
		if (holcod.getContent() == null || holcod.getContentString().trim().equals("")) {
			return;
		}

		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").tryToSetContent(holcod.getContent()); // search for designated company
		TransactionEvent te = refundAccount.applyMiddleEvent(1027, source);
		if (te.getException() == null && te.getResult() != null) {
			if (te.getResult().de("NAM") != null && te.getResult().de("ADD") != null) { // company code found
				DataSet result = te.getResult();
				cre.de("NAM").tryToSetContent(result.de("NAM").getString(""));
				cre.de("NAM").changeOriginalContent();
				cre.de("ADD").tryToSetContent(result.de("ADD").getString(""));
				cre.de("ADD").changeOriginalContent();
			} else if (cre.de("NAM").getString("").equals("")) {
				setError(holcod, lng("Account holder code incorrect"), KernelEventConstants.DATA_VERIFY);
			}
		} else {
			setError(d, "System error: Server exception in rule un.accounts.refundAccount.client.rules.R_ChkCmp", e);
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
