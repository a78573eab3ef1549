/*
 * Asks the middle tier, through event 1081, to build a print, then shows the zipped PDF it
 * returns. Both `perform` and `apply` open a print progress dialog first and close it with the
 * same ID on every path. They then show either the PDF or an error message. `perform` sends an
 * empty `DataSet`, while `apply` sends the document itself.
 */
package un.accounts.cashDeclOut.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.kernel.util.JasperPrintingToolClient;

/**
 * This rule calls middle to generate a pdf
 */
public class R_Print_Pdf extends Rule implements C_cashDeclOut {

    private VD_cashDeclOut vd;
    private D_cashDeclOut doc;

    public R_Print_Pdf(D_cashDeclOut doc) {
        this.doc = doc;
    }

    @Override
    protected void perform(KernelEvent e) {

        // The returned ID must be passed to `endPrintDialog`, which is called before any message
        // or PDF window is opened.
        int dlgId = JasperPrintingToolClient.startPrintDialog();

        TransactionEvent te = doc.applyMiddleEvent(1081,new DataSet());
        // An exception is checked first, so any result returned with it is ignored.
        if (te.getException() != null) {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("ERROR: Exception thrown during the print creation on the server, plase contact your administrator."),
                "ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
         }
         else if (te.getResult() != null && te.getResult().de("PDF") != null && te.getResult().de("PDF").getContent() != null) {
            // The content is expected as a byte array and passed unchanged to the zipped-PDF
            // viewer.
            byte[] zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
            JasperPrintingToolClient.endPrintDialog(dlgId);
            JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
         }
         else {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("ERROR: Problem occure during the print creation on the server, plase contact your administrator."),
                "ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
         }

        JasperPrintingToolClient.endPrintDialog(dlgId);
    }

    @Override
    protected void apply(KernelEvent e) {

        int dlgId = JasperPrintingToolClient.startPrintDialog();

        // Unlike `perform`, the request sends the document as its data set, and error dialogs
        // carry the "report" title.
        TransactionEvent te = doc.applyMiddleEvent(1081,doc);
        if (te.getException() != null) {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("ERROR: Exception thrown during the print creation on the server, plase contact your administrator."),
                "ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
         }
         else if (te.getResult() != null && te.getResult().de("PDF") != null && te.getResult().de("PDF").getContent() != null) {
            byte[] zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
            JasperPrintingToolClient.endPrintDialog(dlgId);
            JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
         }
         else {
            JasperPrintingToolClient.endPrintDialog(dlgId);
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                lng("ERROR: Problem occure during the print creation on the server, plase contact your administrator."),
                "ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
         }

        JasperPrintingToolClient.endPrintDialog(dlgId);
    }
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
