/*
 * Asks the server for a zipped PDF through middle event 1081 and shows it, with a progress dialog
 * around the request. perform sends an empty dataset, while apply sends the document itself; the
 * two differ otherwise only in the error box title. A server exception, a missing result, a
 * missing PDF element and empty PDF content each end in an error box.
 */
package un.accounts.cashDeclIn.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.kernel.util.JasperPrintingToolClient;

public class R_Print_PDF extends Rule implements C_cashDeclIn
{
	private VD_cashDeclIn vd;
	private D_cashDeclIn doc;
	
	public R_Print_PDF(D_cashDeclIn doc) {
		this.doc = doc;
	}
	
	protected void perform( KernelEvent e )
	{
		// TODO: instead of a blank dataset push a dataset with options (may be unit test?)
		int dlgId = JasperPrintingToolClient.startPrintDialog();
		
		TransactionEvent te = doc.applyMiddleEvent( 1081 , new DataSet());
		// The exception is checked before the result, so a failed transaction never reaches the
		// PDF branch.
		if(te.getException() != null)
		{
			JasperPrintingToolClient.endPrintDialog(dlgId);
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),"ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
		} else if (te.getResult() != null
				&& te.getResult().de("PDF") != null
				&& te.getResult().de("PDF").getContent() != null) {
			// The content is cast to a byte array and passed as a zipped PDF to the viewer once
			// the progress dialog is closed.
			byte[] zippedPDF = (byte[])te.getResult().de("PDF").getContent();
			JasperPrintingToolClient.endPrintDialog(dlgId);
			JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
		} else{
			JasperPrintingToolClient.endPrintDialog(dlgId);
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),"ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
		}
		
		JasperPrintingToolClient.endPrintDialog(dlgId);
	}
	
	protected void apply( KernelEvent e )
	{
		int dlgId = JasperPrintingToolClient.startPrintDialog();
	
		// Sends the whole document as the event data, unlike perform, which sends an empty
		// dataset.
		TransactionEvent te = doc.applyMiddleEvent( 1081 , doc);
		if(te.getException() != null) {
			JasperPrintingToolClient.endPrintDialog(dlgId);
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
		} else if (te.getResult() != null
				&& te.getResult().de("PDF") != null
				&& te.getResult().de("PDF").getContent() != null) {
			byte[] zippedPDF = (byte[])te.getResult().de("PDF").getContent();
			JasperPrintingToolClient.endPrintDialog(dlgId);
			JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
		} else {
			JasperPrintingToolClient.endPrintDialog(dlgId);
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
		}
		JasperPrintingToolClient.endPrintDialog(dlgId);
	}
	
	private static String lng( String property )
	{
		return IntlObj.createMessage( "un.asyacc", property );
	}
}
