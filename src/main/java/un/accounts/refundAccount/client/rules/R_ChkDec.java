package un.accounts.refundAccount.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;

/**
* Loads the name and address of the account holder when the holder is a declarant (middle event
* 1026). A holder that is no declarant is left to R_ChkCmp, which runs next on the same field.
*/
public class R_ChkDec extends Rule implements C_refundAccount {

	private D_refundAccount refundAccount;

	public R_ChkDec(D_refundAccount refundAccount) {
		this.refundAccount = refundAccount;
	}

	protected void apply(KernelEvent e) {
		DataField d = e.getDataField();
		D_refundAccount doc = (D_refundAccount) d.getDocument();
		if (doc == null) return;

		DataSet cre = doc.ds("CRE");
		DataField holcod = cre.de("HOL");
		// no holder: nothing to load, name and address are cleared
		if (holcod.getContent() == null || holcod.getContentString().trim().equals("")) {
			cre.de("NAM").setString("");
			cre.de("ADD").setString("");
			return;
		}

		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").tryToSetContent(holcod.getContent());
		TransactionEvent te = refundAccount.applyMiddleEvent(1026, source);
		if (te.getException() == null && te.getResult() != null) {
			if (te.getResult().de("NAM") != null && te.getResult().de("ADD") != null) { // declarant code found
				DataSet result = te.getResult();
				cre.de("NAM").tryToSetContent(result.de("NAM").getString(""));
				cre.de("NAM").changeOriginalContent();
				cre.de("ADD").tryToSetContent(result.de("ADD").getString(""));
				cre.de("ADD").changeOriginalContent();
			} else {
				cre.de("NAM").tryToSetContent("");
				cre.de("ADD").tryToSetContent("");
			}
		} else {
			setError(holcod, "System error: Server exception in rule un.accounts.refundAccount.client.rules.R_ChkDec", e);
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
