/*
 * After an operation finishes, copies server results back into the document, but only when the
 * final action has ID 260. It copies bank number, code and name, branch code and name, account
 * info and end date. The values are read from the same paths under the event's RES dataset.
 */
package un.accounts.MngPreAcc.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;

public class VR_Done extends Rule implements C_MngPreAcc {

	D_MngPreAcc doc;

	public VR_Done(D_MngPreAcc doc) {
		this.doc = doc;
	}

	@Override
	public void apply(KernelEvent e) {
		OperationDoneEvent event = (OperationDoneEvent) e;
		// Events for any other final action leave the document untouched.
		if (event.getFinalAction().getID() == 260) {
			DataSet set = event.getServerEvent().getDataSet();
			DataSet RES = set.ds("RES");

			doc.ds("ACC").ds("BNK").de("NBR").tryToSetContent(
					RES.ds("ACC").ds("BNK").de("NBR").getContent());
			doc.ds("ACC").ds("BNK").de("COD").tryToSetContent(
					RES.ds("ACC").ds("BNK").de("COD").getContent());
			doc.ds("ACC").ds("BNK").de("NAM").tryToSetContent(
					RES.ds("ACC").ds("BNK").de("NAM").getContent());
			doc.ds("ACC").ds("BNK").ds("BRA").de("COD").tryToSetContent(
					RES.ds("ACC").ds("BNK").ds("BRA").de("COD").getContent());
			doc.ds("ACC").ds("BNK").ds("BRA").de("NAM").tryToSetContent(
					RES.ds("ACC").ds("BNK").ds("BRA").de("NAM").getContent());
			doc.ds("ACC").de("INF").tryToSetContent(
					RES.ds("ACC").de("INF").getContent());
			// The field is locked so the server-supplied end date cannot be edited afterwards.
			doc.ds("ACC").ds("DAT").de("END").setEnabled(false);
			doc.ds("ACC").ds("DAT").de("END").tryToSetContent(
					RES.ds("ACC").ds("DAT").de("END").getContent());

		}

	}
}
