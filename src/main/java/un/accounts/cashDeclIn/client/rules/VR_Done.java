/*
 * After an operation is done, copies the receipt's year, series and number from the server's
 * RES.IDE into IDE, and the server's RES.DAT into both DAT and SIG.DAT. It applies to any done
 * event it receives, with no check of the final action's ID. Missing strings become empty.
 */
package un.accounts.cashDeclIn.client.rules;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;

public class VR_Done extends Rule implements C_cashDeclIn {

    D_cashDeclIn doc;

    public VR_Done(D_cashDeclIn doc) {
    	this.doc = doc;
    }

    public void apply(KernelEvent e) {
    	OperationDoneEvent event = (OperationDoneEvent)e;
        DataSet set = event.getServerEvent().getDataSet();
        DataSet result = set.ds("RES");
        doc.ds("IDE")
        	.de("YEA")
			.setString(result.ds("IDE")
					.de("YEA").getString(""));
		doc.ds("IDE")
			.de("SER")
			.setString(result.ds("IDE")
					.de("SER").getString(""));
		doc.ds("IDE")
			.de("NBR")
			.setString(result.ds("IDE")
					.de("NBR").getString(""));
		// A missing RES.DAT gives null content, which the cast passes through to both dates.
		doc.de("DAT").tryToSetContent(
				(Date)result.de("DAT").getContent());
		doc.ds("SIG").de("DAT")
			.tryToSetContent((Date)result.de("DAT")
					.getContent());
    }
}
