package un.accounts.cashOthIn.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.util.JasperPrintingToolClient;

/** Asks the server for the receipt as a PDF (middle event 1081) and shows it.
 */
public class R_Print_PDF extends Rule implements C_cashOthIn
{
	private D_cashOthIn doc;

	public R_Print_PDF(D_cashOthIn doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
        int dlgId = JasperPrintingToolClient.startPrintDialog();

        TransactionEvent te = doc.applyMiddleEvent(1081, doc);

        // Checking if exception was thrown, null result or null content of the returned byte array.
        if(te.getException() != null)
        {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
        }
        else if(te.getResult() != null && te.getResult().de("PDF") != null && te.getResult().de("PDF").getContent() != null)
        {
            //The request went to the server without problems.
            byte[] zippedPDF = (byte[])te.getResult().de("PDF").getContent();
    	    JasperPrintingToolClient.endPrintDialog(dlgId);
            JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
        }
        else //Something went wrong when executing the request on the server.
        {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String s)
    {
        return IntlObj.createMessage("un.asyacc", s);
    }
}
