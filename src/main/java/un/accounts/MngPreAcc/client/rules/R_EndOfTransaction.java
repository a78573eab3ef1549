/*
 * After an operation finishes, shows an end-of-transaction dialog that offers to print the
 * document and to e-mail it, then acts on the user's choices. The mail panel pairs a checkbox with
 * a combo box bound to a temporary field that keeps a history of recipients. Print and mail events
 * are fired on the document first. Then the pressed button either closes the document, or closes
 * it and starts a New operation on D_MngPreAcc.
 */
package un.accounts.MngPreAcc.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_MngPreAcc {

    /**
     * Taken from the visual document in the constructor, so both fields refer to the same
     * document.
     */
    private D_MngPreAcc doc;

    private VD_MngPreAcc vd;

    public R_EndOfTransaction(VD_MngPreAcc vd) {
        this.vd = vd;
        doc = (D_MngPreAcc) vd.getDocument();
    }

    public void apply(KernelEvent e) {

        OperationDoneEvent ev = (OperationDoneEvent) e;
        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        // With a final action named Update, the message reads "Update is done." in translated
        // form.
        String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");

        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);

        JCheckBox printDocument = new JCheckBox(lng("Print document"));
        dlg.addSelectionComponent(printDocument);

        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));

        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add(BorderLayout.WEST, sendTo);

        // The combo box is taken from KOuterPage's shared pool rather than created here.
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();

        mailPanel.add(BorderLayout.CENTER, destinee);

        // Temporary field bound to the combo box; its string is the recipient address used when
        // mailing.
        DataField fld_destinee = mailPanel.tmp("fld_destinee");

        // this facet is to support the history of destinees.
        mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

        dlg.addSelectionComponent(mailPanel);

        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        // The option is read after the dialog has been shown, and the checkboxes are read in the
        // same way.
        int option = dlg.getOption();

        if (printDocument.isSelected()) {
            // Event 1034 is fired on the document when printing is ticked.
            doc.fire(new KernelEvent(doc, 1034));
        }

        if (sendTo.isSelected()) {

            SendMailEvent sme = new SendMailEvent(doc);
            // this email address will be the receipient
            sme.addTo(fld_destinee.getString(""));

            // Put your email's subject here
            sme.setSubject(lng("Subject"));

            // put your email's content here
            sme.setContent(lng("Body"));

            // attach the document, with the committed server event when there is one
            if (ev.getServerEvent() instanceof CommitedServerEvent) {
                // When the server event is a CommitedServerEvent it goes with the attachment;
                // otherwise only the document is attached.
                sme.addAttachment(doc, (CommitedServerEvent) ev.getServerEvent());
            } else {
                sme.addAttachment(doc);
            }
            doc.fire(sme);

        }

        // the End button pressed
        if (option == 1) {
            // Option 1 only closes the document the event came from.
            doc.fire(new DoCloseEvent(ev.getDocument()));
        }

        // the continue for new button pressed
        if (option == 4) {
            // Option 4 closes the document, then starts the New operation by class name; any other
            // option does neither.
            doc.fire(new DoCloseEvent(ev.getDocument()));

            doc.fire(new StartOperationEvent(doc, "un.accounts.MngPreAcc.D_MngPreAcc", "New"));

        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

}
