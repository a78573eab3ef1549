/*
 * Verifies the declarant once the holder code in the guarantee dataset changes. A blank code
 * clears name and address. A non-blank one sends the guarantee code and the WDE date to middle
 * event 1025, then copies the returned name and address into the dataset and locks them, or flags
 * the field as wrong.
 */
package un.accounts.DebitingDecGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.accounts.DebitingDecGua.D_DebitingDecGua;

public class R_ChkDec extends Rule implements C_DebitingDecGua {
	private D_DebitingDecGua doc;

	public R_ChkDec(D_DebitingDecGua doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {

		// Writes a trace line to standard output on every verification.
		System.out.println("R_ChkDec perform function");

		DataField d = e.getDataField();
		// The rule is registered on GUA.HOL, so ds is the GUA dataset and ds.de("COD") is the
		// guarantee account code, not the holder code.
		DataSet ds = d.getParent();

		if (d.getContent() != null
				&& !d.getContentString().trim().equals("")) {

			DataSet source = new DataSet();
			source.add("COD");
			source.de("COD").tryToSetContent(
					ds.de("COD").getContent());
			source.add("DAT");
			source.de("DAT").tryToSetContent(
					doc.de("WDE").getContent());

			// A synchronous server round trip. The rule waits for the result before it goes on.
			TransactionEvent te = doc.applyMiddleEvent(
					1025, source);

			if (te.getException() != null
					|| te.getResult() == null) {
				setError(d,
						"System error: Server exception in rule un.accounts.DebitingDecGua.client.rules.R_ChkDec",
						e);
			} else {
				DataSet owner = doc.ds("GUA");
				// Success is judged only by the result having both NAM and ADD elements. Their
				// values may still be empty.
				if (te.getResult().de("NAM") != null
						&& te.getResult().de("ADD") != null) { // success
					DataSet result = te.getResult();
					owner.de("NAM").tryToSetContent(
							result.de("NAM").getString(""));
					// Making the loaded value the original content keeps it from counting as a
					// user change to the field.
					owner.de("NAM").changeOriginalContent();
					owner.de("NAM").setEnabled(false);
					owner.de("ADD").tryToSetContent(
							result.de("ADD").getString(""));
					owner.de("ADD").changeOriginalContent();
					owner.de("ADD").setEnabled(false);
				} else {
					// fail
					setError(d, 
							lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);

					// On failure the fields are blanked but keep their current enabled state.
					owner.de("NAM").tryToSetContent("");
					owner.de("ADD").tryToSetContent("");
				}
			}
		} else {
			doc.ds("GUA").de("NAM").setString("");
			doc.ds("GUA").de("ADD").setString("");
		}
		return;
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
