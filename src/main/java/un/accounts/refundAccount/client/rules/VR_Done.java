/*
 * Takes the server event carried by the OperationDoneEvent and reads its RES data set. From it,
 * the rule copies the IDE year, series and number and the DAT date into the local document.
 */
package un.accounts.refundAccount.client.rules;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;

public class VR_Done extends Rule implements C_refundAccount
{
	D_refundAccount doc;

    /** Copies the receipt number and date returned by the server
     *  into the document once the operation is done. */
    public VR_Done(D_refundAccount pDoc){

        doc = pDoc;
    }
    public void apply(KernelEvent ev)
    {
    	OperationDoneEvent operationDoneEvent = (OperationDoneEvent) ev;
        DataSet pServerDS = operationDoneEvent.getServerEvent().getDataSet();
        DataSet cDS = pServerDS.ds("RES");

        // A missing year, series or number becomes an empty string.
        doc.ds("IDE").de("YEA").setString(cDS.ds("IDE").de("YEA").getString(""));
        doc.ds("IDE").de("SER").setString(cDS.ds("IDE").de("SER").getString(""));
        doc.ds("IDE").de("NBR").setString(cDS.ds("IDE").de("NBR").getString(""));
        // DAT content is cast to Date, and a null date passes the cast and is offered to the field
        // as is.
        doc.de("DAT").tryToSetContent((Date)cDS.de("DAT").getContent());

    }

}
