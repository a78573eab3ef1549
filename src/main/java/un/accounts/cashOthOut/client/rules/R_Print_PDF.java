package un.accounts.cashOthOut.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;
import un.kernel.util.JasperPrintingToolClient;

public class R_Print_PDF extends Rule implements C_cashOthOut
{
	
	private VD_cashOthOut vd;
	private D_cashOthOut doc;
	
	public R_Print_PDF(D_cashOthOut doc)
	{
		this.doc = doc;
	}
	
	protected void perform(KernelEvent e)
	{
        int dlgId = JasperPrintingToolClient.startPrintDialog();
            
        TransactionEvent te = doc.applyMiddleEvent(1081, new DataSet());
    
        // Checking if exception was thrown, null result or null content of the returned byte array.
        if(te.getException() != null)
        {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),"ERROR on creating the print", JOptionPane.ERROR_MESSAGE);            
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
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),"ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
        }
        
        //Makes sure the print dialog is ended whatever happened above.
       	JasperPrintingToolClient.endPrintDialog(dlgId);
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
        
        //Makes sure the print dialog is ended whatever happened above.
    	JasperPrintingToolClient.endPrintDialog(dlgId);
    }

    private static String lng(String s)
    {
        return IntlObj.createMessage("un.asyacc", s);
    }
}
