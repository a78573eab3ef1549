/*
 * Reacts to a finished operation by showing an end-of-transaction dialog and firing follow-up
 * events on the credit statement document. The final action ID picks the path. For IDs 260 and 262
 * the dialog shows a reference built from the document itself and offers two print options and an
 * e-mail panel. For ID 257 the reference comes from the server's RES result and only a statement
 * print is offered. Any other ID closes the document with no dialog. In both dialog paths, option
 * 1 closes the document and option 4 closes it and then starts a new credit statement operation.
 */
package un.accounts.creditStatement.client.rules;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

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

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

/**
 * Rule bound to one visual document; the data document is taken from that visual document once, at
 * construction.
 */
public class R_EndOfTransaction extends Rule implements C_creditStatement {
    private D_creditStatement creditStatement;
    private VD_creditStatement vd;
        
    public R_EndOfTransaction(VD_creditStatement vd) {
        super();
        this.vd = vd;
        // The cast requires the visual document to hold a D_creditStatement; any other document
        // type throws ClassCastException here.
        this.creditStatement = (D_creditStatement) vd.getDocument();
    }

    /**
     * Expects an OperationDoneEvent; any other event type fails on the cast below.
     */
    public void apply(KernelEvent e) {
        /// Receive the event
        final OperationDoneEvent ev = (OperationDoneEvent) e;

        /// Get current page of the current form
        final VisualForm vf = vd.getSelectedForm();
        final KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        
        // Date Formating
        Date rcpDat = (Date) creditStatement.de("DAT").getContent();
        // Stays empty when DAT has no content, so the receipt message then ends with a trailing
        // space instead of a date.
        String strRcpDat = "";
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        if (rcpDat !=null) {
            strRcpDat = formatter.format(rcpDat);
        } 
        
        /// Get all data received from the server
        DataSet set = ev.getServerEvent().getDataSet();
        // Gets result DataSet
        final DataSet result = set.ds("RES");
        // Gets final action
        final int res = ev.getFinalAction().getID();
        // Check the final action
        if ((res != 260) && (res != 262)) {
            // Action 257 reads year and reference from the server result set RES rather than from
            // the document.
            if (res == 257) {
                // Diagnostic output to standard out only; it does not affect the dialog.
                System.out.println("Event " + ev.getFinalAction().getHumanName());
                System.out.println("Year " + result.de("YEA").getString(""));
                System.out.println("Ref " + result.de("REF").getString(""));
                // The dialog text is the action's name, the localized "is done." and a second line
                // holding the receipt year and reference.
                String message = ev.getFinalAction().getHumanName() + " " + lng("is done.")+ "\n" + lng("Receipt ref:") +  " " + result.de("YEA").getString("") + " " +  result.de("REF").getString("");
                KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
                JCheckBox printStatement = new JCheckBox(lng("Print statement"));
                dlg.addSelectionComponent(printStatement);
                // Display dialog
                dlg.show();
                // Gets alternative OPTION
                final int option = dlg.getOption();
                // The print checkbox is read whatever option was chosen, so event 2152 is fired
                // before any close event.
                if (printStatement.isSelected()) {
                    creditStatement.fire(new KernelEvent(creditStatement, 2152));
                }
                // If end of transaction confirmed
                if (option == 1) {
                    // The close targets the document carried by the event, not necessarily the
                    // rule's own field.
                    creditStatement.fire(new DoCloseEvent(ev.getDocument()));
                }
                // If Create similar document
                if (option == 4) {
                    // Fire close event to Kernel
                    creditStatement.fire(new DoCloseEvent(ev.getDocument()));
                    // Fire StartOperationEvent
                    creditStatement.fire(new StartOperationEvent(creditStatement, "un.accounts.creditStatement.D_creditStatement", "New"));
                }
            } else {
                // Final actions other than 257, 260 and 262 close the document at once, with no
                // dialog.
                creditStatement.fire(new DoCloseEvent(ev.getDocument()));
            }
        } else {

            // The reference here is series, number and formatted date, e.g. series "A" and number
            // "12" give "Receipt ref: A 12 " followed by the date.
            String message = ev.getFinalAction().getHumanName() + " " + lng("is done.")+ "\n" + lng("Receipt ref:") + " " + creditStatement.ds("IDE").de("SER").getString("") + " " + creditStatement.ds("IDE").de("NBR").getString("") + " " + strRcpDat;
            KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
            
             // print
            JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
            // The two print boxes are independent; if both are ticked, events 1035 and 1034 are
            // fired in that order.
            dlg.addSelectionComponent(printDocument);
            JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
            dlg.addSelectionComponent(printDocumentCondensed);
    
            // e-Mail
            KOuterPage mailPanel = new KOuterPage(vd);
            // Checkbox on the left and combo filling the rest, with a 15 pixel horizontal gap
            // between them.
            mailPanel.setLayout(new BorderLayout(15, 0));
            JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
            mailPanel.add(BorderLayout.WEST, sendTo);
            // The combo comes from a shared pool owned by KOuterPage instead of being created
            // here.
            JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
            mailPanel.add(BorderLayout.CENTER, destinee);
            // Temporary field that receives the combo's value; it is read when the mail is built,
            // after the dialog closes.
            DataField fld_destinee = mailPanel.tmp("fld_destinee");
            // Binds the combo to the temporary field with the fmt_ANY35 format under the
            // "history_email_recievers" key.
            mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
            dlg.addSelectionComponent(mailPanel);
            
            // This path shows the dialog through the displayer helper, while the 257 path calls
            // dlg.show() directly.
            KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
            final int option = dlg.getOption();
            
            if (printDocument.isSelected()) {
                creditStatement.fire(new KernelEvent(creditStatement, 1035));
            }

            if (printDocumentCondensed.isSelected()) {
                creditStatement.fire(new KernelEvent(creditStatement, 1034));
            }

            // The address is the temporary field's text, or an empty string if it has no content;
            // subject and body are the localized "Subject" and "Body" keys.
            if (sendTo.isSelected()) {
                SendMailEvent sme = new SendMailEvent(creditStatement);
                sme.addTo(fld_destinee.getString(""));
                sme.setSubject(lng("Subject"));
                sme.setContent(lng("Body"));
                // A committed server event is passed along with the document as the attachment
                // source; otherwise only the document is attached.
                if (ev.getServerEvent() instanceof CommitedServerEvent) {
                // Committed: attach together with the committed server event
                    sme.addAttachment(creditStatement, (CommitedServerEvent) ev.getServerEvent());
                } else {
                    sme.addAttachment(creditStatement);
                }
                // The mail event is fired before any close event, while the document is still
                // open.
                creditStatement.fire(sme);
            } 

            // If end of transaction confirmed
            if (option == 1) {
                creditStatement.fire(new DoCloseEvent(ev.getDocument()));
            }
            // If Create similar document
            if (option == 4) {
                // Fire close event to Kernel
                creditStatement.fire(new DoCloseEvent(ev.getDocument()));
                // Fire StartOperationEvent
                creditStatement.fire(new StartOperationEvent(creditStatement, "un.accounts.creditStatement.D_creditStatement", "New"));
            }
        }
    }
    
    /**
     * Creates an internationalized message for the given key.
     *
     * @param property Message key.
     **/
    public static String lng(String property) {
        // Every message key is resolved in the "un.asyacc" message group.
        return (IntlObj.createMessage("un.asyacc", property));
    }
}
