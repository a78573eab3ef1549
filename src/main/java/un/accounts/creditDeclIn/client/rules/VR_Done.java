/*
 * After an operation completes, copies the receipt identity from the server's reply into the
 * document: the RES segment's IDE year, serial and number, and its DAT date, are written to the
 * same-named document fields.
 */
package un.accounts.creditDeclIn.client.rules;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;

public class VR_Done extends Rule implements C_creditDeclIn {

    D_creditDeclIn doc;

    public VR_Done(D_creditDeclIn doc) {
    	this.doc = doc;
    }

    public void apply(KernelEvent e) {
    	// The cast throws ClassCastException for any event that is not an OperationDoneEvent.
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
		// DAT content is cast to Date, so it must be a Date or null.
		doc.de("DAT").tryToSetContent(
				(Date)result.de("DAT").getContent());
    }
}
