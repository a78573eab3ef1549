/*
 * After an operation finishes, shows the end-of-transaction dialog for a cash receipt and carries
 * out the user's choices. The dialog reports the finished action and the receipt reference, and
 * offers a full print, a condensed print and e-mail to an address picked from a history combo box.
 * Selections are read right after the dialog is displayed, so that call must block until the user
 * answers. The choices then run in order: print, condensed print, mail, and finally close or
 * close-and-start-New.
 */
package un.accounts.cashOthIn.client.rules;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.kernel.util.JasperPrintingToolClient;

/** end of a transaction for cash receipts
 */
@SuppressWarnings("serial")
public class R_EndOfTransaction extends Rule implements C_cashOthIn {

	private D_cashOthIn cashOthIn;
    private VD_cashOthIn vd;

    public R_EndOfTransaction(VD_cashOthIn vd) {
        this.vd = vd;
		// The document is taken once from the visual document, so the rule always acts on that
		// same D_cashOthIn.
		cashOthIn = (D_cashOthIn)vd.getDocument();
	}

	public void apply(KernelEvent e) {
		// The event must be an OperationDoneEvent. It supplies the final action's name and the
		// server reply that holds the print data.
		OperationDoneEvent ev = (OperationDoneEvent)e;	
        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage)vf.getSelectedPage();
        
        // DAT must hold a Date or be null. When it is null, the reference ends with an empty date.
        Date rcpDat = (Date)cashOthIn.de("DAT").getContent();
        String strRcpDat = "";
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        if(rcpDat!=null){
            strRcpDat = formatter.format(rcpDat);
        }
        // This yields "<action> is done." and then "Receipt ref: <SER> <NBR> <dd/MM/yyyy>". Blank
        // parts leave only their separating spaces.
        String message = ev.getFinalAction().getHumanName()
            +" "+ lng("is done.") + "\n"
            + lng("Receipt ref:") + " "
            + cashOthIn.ds("IDE").de("SER").getString("") + " "
            + cashOthIn.ds("IDE").de("NBR").getString("") + " "
            + strRcpDat;
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),message);
        JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
        dlg.addSelectionComponent(printDocument);

        JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
        dlg.addSelectionComponent(printDocumentCondensed);
		// Add the mail panel
        KOuterPage mailPanel = new KOuterPage(vd);
        // The checkbox sits on the left and the recipient combo fills the rest, with 15 pixels
        // between them.
        mailPanel.setLayout(new BorderLayout(15, 0));
        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add(BorderLayout.WEST, sendTo);
 
        // History Combo Box
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add(BorderLayout.CENTER, destinee);
        // The temporary field is bound to the combo below, and the address is read back from it
        // after the dialog closes.
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        mailPanel.addFacet(destinee,fld_destinee,KVisualDocument.fmt_ANY35(),"history_email_recievers");
        dlg.addSelectionComponent(mailPanel);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		
		// The option is captured before any action runs, so printing and mailing happen before a
		// possible close.
		int option = dlg.getOption();
		
		if ( printDocument.isSelected() ) {
        	// The zipped PDF is expected in the server's reply. A null dataset, a missing PDF
        	// field or empty content shows an error instead of printing.
        	DataSet result = ev.getServerEvent().getDataSet(); 
        	if (result != null && result.de("PDF") != null && result.de("PDF").getContent() != null) {
				byte[] zippedPDF = (byte[])result.de("PDF").getContent();
				JasperPrintingToolClient.showZippedPDFPrint( zippedPDF );
        	} else {
        		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),
        				"ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
 			}
		}
        if ( printDocumentCondensed.isSelected() ) {
            // The condensed print is requested by firing event 1074 on the document. It does not
            // use the server PDF.
            cashOthIn.fire( new KernelEvent(cashOthIn,1074));
        }
        
		if ( sendTo.isSelected() ) {
			    SendMailEvent sme = new SendMailEvent(cashOthIn);
			    // An empty address is passed as "" when nothing was chosen.
			    sme.addTo( fld_destinee.getString("") );
			    sme.setSubject( lng("Subject") );
			    sme.setContent( lng("Body") );
			    
				// If the reply is a CommitedServerEvent, it is passed with the document for the
				// attachment; any other reply attaches just the document.
				if (ev.getServerEvent() instanceof CommitedServerEvent) {
					sme.addAttachment(cashOthIn, (CommitedServerEvent)ev.getServerEvent());
				} else {
					sme.addAttachment(cashOthIn);
				}
				
				cashOthIn.fire(sme);
			}
		// Option 1 closes the document. Option 4 closes it and starts the New operation for
		// D_cashOthIn. Any other value leaves it open.
		if (option == 1) {
            cashOthIn.fire( new DoCloseEvent(ev.getDocument()) );
		}
		if (option == 4) {
            cashOthIn.fire( new DoCloseEvent(ev.getDocument()) );
            cashOthIn.fire( new StartOperationEvent(cashOthIn, "un.accounts.cashOthIn.D_cashOthIn", "New") );
		}
	}

	public static String lng( String property ){
		return IntlObj.createMessage("un.asyacc",property);
	}
}
