/*
 * Runs after an operation on the cash declaration completes and reports its outcome. It first
 * copies the instance ID returned by the server into the document. It then shows an
 * end-of-transaction dialog with the receipt reference, a print checkbox and an e-mail panel.
 * After the dialog it can request a zipped PDF from the server and display it, fire a mail event
 * with the document attached, and act on the chosen option: close, switch to view, or close and
 * start a new operation.
 */
package un.accounts.cashDeclIn.client.rules;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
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
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.exceptions.ServerTemporaryOutException;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.kernel.util.JasperPrintingToolClient;

public class R_EndOfTransaction extends Rule implements C_cashDeclIn {
    /**
     * Taken from the visual document in the constructor and used for every read and every event
     * fired below.
     */
    private D_cashDeclIn cashDeclIn;
    private VD_cashDeclIn vd;

    public R_EndOfTransaction(VD_cashDeclIn vd) {
        this.vd = vd;
        cashDeclIn = (D_cashDeclIn)vd.getDocument();
    }

    /**
     * The incoming event is cast to OperationDoneEvent, so this rule must only be registered for
     * operation-done events.
     */
    public void apply(KernelEvent e) {
        OperationDoneEvent ev = (OperationDoneEvent)e;
        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage)vf.getSelectedPage();

        // display a dialog with several options to choose
        Date rcpDat = (Date)cashDeclIn.de("DAT").getContent();

        // Stays empty when DAT has no content, so the message then ends without a date. Otherwise
        // it holds the date as day/month/four-digit year.
        String strRcpDat="";
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        if (rcpDat != null)
            strRcpDat = formatter.format(rcpDat);

        // The result set can be null. In that case IID keeps whatever content it already had.
        DataSet result= ev.getServerEvent().getDataSet();

        if(result!=null)
        {
            // Must run before the print keys are built further down, because INSTANCE_ID is filled
            // from IID there.
            cashDeclIn.de("IID").tryToSetContent(result.de("IID").getContent());
        }

        // Each reference part is read with getString(""), so a missing series or number leaves an
        // empty gap between the spaces instead of failing.
        String message=ev.getFinalAction().getHumanName()+" "+lng("is done.")+"\n"
        +lng("Receipt ref:")+" "+
                           cashDeclIn.ds("IDE").de("SER").getString("")+" "+cashDeclIn.ds("IDE").de("NBR").getString("")+
                           " "+strRcpDat;

        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message );

        JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
        dlg.addSelectionComponent(printDocument);

        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));

        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add(BorderLayout.WEST, sendTo);

        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add(BorderLayout.CENTER, destinee);
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        // Binds the combo box to the temporary field fld_destinee with an input history. The
        // recipient for the mail is read from that field, not from the combo box.
        mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

        dlg.addSelectionComponent(mailPanel);

        // The option code and both checkboxes are read only after this call.
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

        int option=dlg.getOption();

        if (printDocument.isSelected())
        {
            BinderShortcut cashBinderShortcut = DesktopMain.getBinderShortcut("un.asyacc B_cashDeclIn");
            cashBinderShortcut.getBinderName();

            // INSTANCE_ID is set on the cloned keys, using the IID copied from the server result
            // above.
            DataSet keysForPrint = (DataSet)cashDeclIn.getKeys().clone();
            keysForPrint.de("INSTANCE_ID").tryToSetContent(cashDeclIn.de("IID").getContent());

            // The request holds the keys under segment KEY, plus LNG so the server can print in
            // the document's language.
            DataSet keyToSend = new DataSet();
            keyToSend.seg("KEY").copyFrom(keysForPrint);
            // sending language for the printing feature
            keyToSend.add("LNG").tryToSetContent(cashDeclIn.de("LNG").getContent());

            // The returned id is passed to endPrintDialog on the branches below.
            int dlgId = JasperPrintingToolClient.startPrintDialog();
            try {
                ServerEvent te = null;

                // Sends event 1180 through the document's parent shortcut. The reply's source is
                // read as the dataset that holds PRT/PDF.
                te = ConnectionToServer.getConnection().applyEvent(cashDeclIn.getParentShortcut().getBinderName(),
                    cashDeclIn.getParentShortcut().getShortcutId(),
                    new ServerEvent(keyToSend, 1180) );

                if (te.getDestination() != null)
                {
                    DataSet print = (DataSet)te.getSource();

                    // test if we did manage to generate a print file
                    if (print != null)
                    {
                        // When no PDF element is present, only the progress dialog is closed and
                        // nothing is shown.
                        if (print.ds("PRT").de("PDF") == null)
                            JasperPrintingToolClient.endPrintDialog(dlgId);
                        else {

                            // The content is treated as zipped PDF bytes and handed to
                            // showZippedPDFPrint after the progress dialog is closed.
                            byte[] zippedPDF = (byte[])print.ds("PRT").de("PDF").getContent();
                            JasperPrintingToolClient.endPrintDialog(dlgId);
                            JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);

                        }
                    }


                } else
                    JasperPrintingToolClient.endPrintDialog(dlgId);


            } catch ( ServerTemporaryOutException e1 ) {
                // Both server exception types are handled the same way: log the trace, close the
                // progress dialog, then show an error box.
                e1.printStackTrace();
                JasperPrintingToolClient.endPrintDialog(dlgId);
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),"ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
            } catch ( RemoteException e1 ) {
                e1.printStackTrace();
                JasperPrintingToolClient.endPrintDialog(dlgId);
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),"ERROR on creating the print", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (sendTo.isSelected())
        {
            SendMailEvent sme = new SendMailEvent(cashDeclIn);
            // The recipient is whatever text fld_destinee holds, or empty if it has none.
            sme.addTo(fld_destinee.getString(""));
            sme.setSubject(lng("Subject"));
            sme.setContent(lng("Body"));
            // A committed server event is attached together with the document when the operation
            // produced one. Otherwise only the document is attached.
            if( ev.getServerEvent() instanceof CommitedServerEvent )
            {
                sme.addAttachment(cashDeclIn, (CommitedServerEvent) ev.getServerEvent());
            }else
            {
                sme.addAttachment( cashDeclIn );
            }
            cashDeclIn.fire(sme);
        }
        // Option 1 closes, option 2 retitles the window as a view, and option 4 closes and then
        // starts a New operation. Any other value leaves the document as is.
        if (option==1)
            cashDeclIn.fire(new DoCloseEvent(ev.getDocument()));
        if (option==2)
            vd.setTitle(cashDeclIn.getDescription()+" - "+lng("View"));
        if (option==4) {
            cashDeclIn.fire(new DoCloseEvent(ev.getDocument()));
            cashDeclIn.fire(
                new StartOperationEvent(cashDeclIn,"un.accounts.cashDeclIn.D_cashDeclIn","New"));
        }
    }

    /**
     * Resolves the text through the un.asyacc message bundle.
     */
    public static String lng( String property )
    {
        return IntlObj.createMessage( "un.asyacc", property );
    }
}
