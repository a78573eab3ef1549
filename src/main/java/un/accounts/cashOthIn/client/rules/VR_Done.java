/*
 * Fills in the receipt's identity and date from the server's reply once an operation is done. The
 * reply's RES set gives year, serial and number to the IDE segment, and one date to both the
 * document date and the signature date.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;

public class VR_Done extends Rule implements C_cashOthIn
{
	D_cashOthIn doc;

    /** Copies the receipt identification and date returned by the server
     *  into the document once the operation is done. */
    public VR_Done(D_cashOthIn pDoc){

        doc = pDoc;
    }
    public void apply(KernelEvent ev)
    {
    	OperationDoneEvent operationDoneEvent = (OperationDoneEvent) ev;
        DataSet pServerDS = operationDoneEvent.getServerEvent().getDataSet();
        // RES holds the server's version of the receipt. Identity parts missing there are written
        // as empty strings.
        DataSet cDS = pServerDS.ds("RES");

        doc.ds("IDE").de("YEA").setString(cDS.ds("IDE").de("YEA").getString(""));
        doc.ds("IDE").de("SER").setString(cDS.ds("IDE").de("SER").getString(""));
        doc.ds("IDE").de("NBR").setString(cDS.ds("IDE").de("NBR").getString(""));
        // The same RES date is set twice, so the document date and the signature date always
        // match.
        doc.de("DAT").tryToSetContent((Date)cDS.de("DAT").getContent());
        doc.ds("SIG").de("DAT").tryToSetContent((Date)cDS.de("DAT").getContent());

    }

}
