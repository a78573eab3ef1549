/*
 * Runs when an operation on a credit-declaration receipt is done: shows the end-of-transaction
 * dialog with a message naming the receipt, and an e-mail panel. After the dialog returns, a
 * ticked e-mail box sends the receipt to the address typed, attached with the committed server
 * event when there is one. The option then closes the document, retitles it as a view, or closes
 * it and starts a new "New" receipt. It reads IDE.SER, IDE.NBR and DAT, so it must run after those
 * have been filled.
 */
package un.accounts.creditDeclIn.client.rules;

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
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.VD_creditDeclIn;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_creditDeclIn {
    private D_creditDeclIn creditDeclIn;
    private VD_creditDeclIn vd;

    public R_EndOfTransaction(VD_creditDeclIn vd) {
        this.vd = vd;
        creditDeclIn = (D_creditDeclIn)vd.getDocument();
    }

    public void apply(KernelEvent e) {
        OperationDoneEvent ev = (OperationDoneEvent)e;

        // display a dialog with several options to choose
        Date rcpDat = (Date)creditDeclIn.de("DAT").getContent();

        String strRcpDat="";
        // The date is shown as day/month/year with two-digit day and month. A null date leaves the
        // text empty.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        if (rcpDat != null)
            strRcpDat = formatter.format(rcpDat);

        // The message has two lines: the action name with the translated "is done.", then "Receipt
        // ref:" followed by the series, number and date, separated by spaces.
        String message=ev.getFinalAction().getHumanName()+" "+lng("is done.")+"\n"
        +lng("Receipt ref:")+" "+
                           creditDeclIn.ds("IDE").de("SER").getString("")+" "+creditDeclIn.ds("IDE").de("NBR").getString("")+
                           " "+strRcpDat;

        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message );

        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));

        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add(BorderLayout.WEST, sendTo);

        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add(BorderLayout.CENTER, destinee);
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        // The address typed is read afterwards from the temporary field fld_destinee, not from the
        // combo box.
        mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

        dlg.addSelectionComponent(mailPanel);

        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

        int option=dlg.getOption();

        if (sendTo.isSelected())
        {
            SendMailEvent sme = new SendMailEvent(creditDeclIn);
            sme.addTo(fld_destinee.getString(""));
            sme.setSubject(lng("Subject"));
            sme.setContent(lng("Body"));
            // A committed server event is attached together with the document. Otherwise only the
            // document itself is attached.
            if( ev.getServerEvent() instanceof CommitedServerEvent )
            {
                sme.addAttachment(creditDeclIn, (CommitedServerEvent) ev.getServerEvent());
            }else
            {
                sme.addAttachment( creditDeclIn );
            }
            creditDeclIn.fire(sme);
        }
        if (option==1)
            creditDeclIn.fire(new DoCloseEvent(ev.getDocument()));
        // Option 2 keeps the document open and only changes the title to its description followed
        // by " - " and the translated "View".
        if (option==2)
            vd.setTitle(creditDeclIn.getDescription()+" - "+lng("View"));
        if (option==4) {
            // The close event is fired before the new "New" operation is started. Options other
            // than 1, 2 and 4 do nothing further.
            creditDeclIn.fire(new DoCloseEvent(ev.getDocument()));
            creditDeclIn.fire(
                new StartOperationEvent(creditDeclIn,"un.accounts.creditDeclIn.D_creditDeclIn","New"));
        }
    }

    public static String lng( String property )
    {
        return IntlObj.createMessage( "un.asyacc", property );
    }
}
