/*
 * Copies the server's answer into the document once an operation is done. The RES segment of the
 * returned dataset is read. Final action 257 fills in the statement YEA and REF. Any other final
 * action fills in the receipt IDE YEA, SER and NBR and the DAT date. Without RES, nothing changes.
 */
package un.accounts.creditStatement.client.rules;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;

/**
 * Takes in what the server gave: the statement's year and reference (257), or the receipt number
 * and date of the payment (262).
 */
public class VR_Done extends Rule implements C_creditStatement {

    D_creditStatement doc;

    public VR_Done(D_creditStatement doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        OperationDoneEvent event = (OperationDoneEvent) e;
        DataSet set = event.getServerEvent().getDataSet();
        DataSet result = set.ds("RES");
        if (result == null) {
            return;
        }
        // Any ID other than 257, not only 262, takes the receipt branch.
        if (event.getFinalAction().getID() == 257) {
            // setString with a getString("") default writes an empty value when the server omits
            // YEA or REF.
            doc.de("YEA").setString(result.de("YEA").getString(""));
            doc.de("REF").setString(result.de("REF").getString(""));
        } else {
            doc.ds("IDE").de("YEA").setString(result.ds("IDE").de("YEA").getString(""));
            doc.ds("IDE").de("SER").setString(result.ds("IDE").de("SER").getString(""));
            doc.ds("IDE").de("NBR").setString(result.ds("IDE").de("NBR").getString(""));
            // DAT is cast to Date, so the server has to return a Date or null there.
            doc.de("DAT").tryToSetContent((Date) result.de("DAT").getContent());
        }
    }
}
