/*
 * Runs after a document operation completes. It shows an end-of-transaction dialog that reports
 * the action and the receipt reference, then acts on the user's choices. The dialog offers a full
 * receipt print, a condensed print, and e-mail to an address picked from a combo box. The full
 * print uses the PDF carried by the server event, and the condensed print fires kernel event 1074
 * at the document. The mail is a SendMailEvent with the document attached. The dialog's option
 * then decides whether the document closes, or closes and a new one starts.
 */
package un.accounts.cashOthOut.client.rules;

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

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.kernel.util.JasperPrintingToolClient;

public class R_EndOfTransaction extends Rule implements C_cashOthOut {
        
    private D_cashOthOut cashOthOut;
    private VD_cashOthOut vd;
    
    /**
     * The document is taken from the visual document once, so the rule acts on the document shown
     * when it was built.
     */
    public R_EndOfTransaction(VD_cashOthOut vd) {
        this.vd = vd;
        cashOthOut = (D_cashOthOut) vd.getDocument();
    }
    
    public void apply(KernelEvent e) {
        // The event is cast without a check, so the rule must only be registered for
        // operation-done events.
        OperationDoneEvent ev = (OperationDoneEvent) e;
        
        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        Date rcpDat = (Date) cashOthOut.de("DAT").getContent();
		String strRcpDat = "";
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// A missing DAT leaves the date part empty. With SER "A" and NBR "12", the reference then
		// reads "A 12 " with a trailing space.
		if(rcpDat != null){
			 strRcpDat = formatter.format(rcpDat);
		}
		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + 
		lng("Receipt ref:")+" "
		+
		cashOthOut.ds("IDE").de("SER").getString("")+" "+
		cashOthOut.ds("IDE").de("NBR").getString("")+" "+
		strRcpDat;
        
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
        
        JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
        dlg.addSelectionComponent(printDocument);
        
        //Printing condensed version of the document.
        JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
        dlg.addSelectionComponent(printDocumentCondensed);
        
        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));
        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add("West", sendTo);
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add("Center", destinee);
        // The combo box is bound through addFacet to this temporary field, and the mail address is
        // later read from the field, not from the combo box.
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
        dlg.addSelectionComponent(mailPanel);

        // The check boxes and the option are read right after this call, so the code relies on it
        // returning only once the dialog is closed.
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        int option = dlg.getOption();
        
        // This calls the document to Print... 
	if(printDocument.isSelected())
        {
  	    // The full print sends no new server request. It reuses the PDF returned with the
  	    // completed operation and shows an error dialog if none came back.
  	    DataSet result = ev.getServerEvent().getDataSet();
			
            if (result != null && result.de("PDF") != null && result.de("PDF").getContent() != null)
	    {
                byte[] zippedPDF = (byte[]) result.de("PDF").getContent();
                JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
            }
  	    else
            {
                KOptionPane.showMessageDialog(
                		DesktopMain.sharedInstance(),
                		lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),
                		"ERROR on creating the report",
                		JOptionPane.ERROR_MESSAGE);
  	    }
        }
        
        //Calling printing by code.
        if(printDocumentCondensed.isSelected())
        {
            // The condensed print is handled by whatever rule answers event 1074, such as the
            // confirmation and print rules.
            cashOthOut.fire(new KernelEvent(cashOthOut, 1074));
        }
        
        if (sendTo.isSelected()) {
            SendMailEvent sme = new SendMailEvent(cashOthOut);
            // The address comes from the temporary field bound to the combo box. An empty field
            // gives an empty recipient.
            sme.addTo(fld_destinee.getString(""));
            sme.setSubject(lng("Subject"));
            sme.setContent(lng("Body"));
            // A CommitedServerEvent is passed to addAttachment together with the document. Any
            // other kind of server event attaches the document alone.
            if(ev.getServerEvent() instanceof CommitedServerEvent)
            	sme.addAttachment(cashOthOut, (CommitedServerEvent)(ev.getServerEvent()));
            else
            	sme.addAttachment(cashOthOut);
                        
            cashOthOut.fire(sme);
        }
        
        // Option 1 closes the document. Option 4 closes it and then starts a new D_cashOthOut with
        // the "New" operation. Other values leave the document open.
        if (option == 1) {
            cashOthOut.fire(new DoCloseEvent(ev.getDocument()));
        }
        
        if (option == 4) {
            // The close event is fired before the start event, so the finished document is
            // dismissed before the new one is requested.
            cashOthOut.fire(new DoCloseEvent(ev.getDocument()));
            cashOthOut.fire(new StartOperationEvent(cashOthOut,
            "un.accounts.cashOthOut.D_cashOthOut", "New"));
        }
        
    }
    public static String lng(String s)
    {
            return IntlObj.createMessage("un.asyacc", s);
    }

}
