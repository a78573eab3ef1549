/*
 * Shows the end-of-transaction dialog after an operation completes and acts on the user's choices.
 * The message combines the final action's name, the IDE series and number, and the DAT date. The
 * dialog offers a print-receipt box and an e-mail box with a recipient combo. Afterwards it opens
 * the zipped PDF sent by the server, or fires a mail event with an attachment, as chosen.
 * Depending on the option returned, it then closes the document, retitles it to View, or closes it
 * and starts a New operation.
 */
package un.accounts.cashDeclOut.client.rules;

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

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.kernel.util.JasperPrintingToolClient;

public class R_EndOfTransaction extends Rule implements C_cashDeclOut {

	private D_cashDeclOut cashDeclOut;
	private VD_cashDeclOut vd;

	public R_EndOfTransaction (final VD_cashDeclOut vd) {
		this.vd = vd;
		// The document is taken from the visual document, so both fields refer to the same
		// declaration.
		this.cashDeclOut = (D_cashDeclOut) vd.getDocument ( );
	}

	public void apply (KernelEvent e) {

		// Only an OperationDoneEvent may trigger this rule, or the cast throws.
		final OperationDoneEvent ev = (OperationDoneEvent) e;
		final VisualForm vf = vd.getSelectedForm ( );
		final KVisualPage vp = (KVisualPage) vf.getSelectedPage ( );

		// DAT must hold a Date or null. A null date leaves the message ending in "SER NBR " with a
		// trailing space.
		final Date rcpDat = (Date) cashDeclOut.de ("DAT").getContent ( );
		String strRcpDat = "";

		DateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy");

		if ( rcpDat != null ) {

			strRcpDat = formatter.format (rcpDat);
		}

		final String message = ev.getFinalAction ( ).getHumanName ( ) + " " +
				lng ("is done.") + "\n" + lng ("Receipt ref:") + " " +
				cashDeclOut.ds ("IDE").de ("SER").getString ("") + " " +
				cashDeclOut.ds ("IDE").de ("NBR").getString ("") + " " +
				strRcpDat;

		final KEndOfTransactionDialog dlg = new KEndOfTransactionDialog (DesktopMain.sharedInstance ( ), message);
		JCheckBox printDocument = new JCheckBox (lng ("Print receipt"));

		dlg.addSelectionComponent (printDocument);

		final KOuterPage mailPanel = new KOuterPage (vd);
		mailPanel.setLayout (new BorderLayout (15, 0));

		final JCheckBox sendTo = new JCheckBox (lng ("e-Mail to:"));
		mailPanel.add ("West", sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool ( ).getKComboBox ( );
		mailPanel.add ("Center", destinee);
		// The temporary field backs the combo, so the chosen recipient is read back from it once
		// the dialog closes.
		DataField fld_destinee = mailPanel.tmp ("fld_destinee");
		mailPanel.addFacet (destinee, fld_destinee, KVisualDocument.fmt_ANY35 ( ),

		"history_email_recievers"

		);

		dlg.addSelectionComponent (mailPanel);
		// The option and the checkbox states are read right after this call, so it must return
		// only once the user has answered.
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction (dlg);

		final int option = dlg.getOption ( );

		if ( printDocument.isSelected ( ) ) {
			DataSet result = ev.getServerEvent ( ).getDataSet ( );
			// Printing needs a PDF element with content in the server event's data set; otherwise
			// an error dialog is shown instead.
			if ( result == null || result.de ("PDF") == null || result.de ("PDF").getContent ( ) == null ) {
				KOptionPane.showMessageDialog (DesktopMain.sharedInstance ( ),

				lng ("ERROR: Problem occure during the print creation on the server, plase contact your administrator."), "ERROR on creating the report", JOptionPane.ERROR_MESSAGE);
			}
			else {
				// The content must be a byte array holding a zipped PDF, passed whole to the
				// client printing tool.
				byte[] zippedPDF = (byte[]) result.de ("PDF").getContent ( );
				JasperPrintingToolClient.showZippedPDFPrint (zippedPDF);
			}
		}

		if ( sendTo.isSelected ( ) ) {
			final SendMailEvent sme = new SendMailEvent (cashDeclOut);
			// An empty combo yields an empty address rather than null.
			sme.addTo (fld_destinee.getString (""));
			sme.setSubject (lng ("Subject"));
			sme.setContent (lng ("Body"));
			// A committed server event is passed along with the attachment; any other server event
			// attaches the document alone.
			if ( ev.getServerEvent ( ) instanceof CommitedServerEvent) {
				sme.addAttachment (cashDeclOut, (CommitedServerEvent) ev.getServerEvent ( ));
			}
			else {
				sme.addAttachment (cashDeclOut);
			}
			cashDeclOut.fire (sme);
		}

		// Only options 1, 2 and 4 are acted on; any other value leaves the document open and
		// unchanged.
		if ( option == 1 ) {
			cashDeclOut.fire (new DoCloseEvent (ev.getDocument ( )));
		}

		if ( option == 2 ) {
			// Option 2 only changes the window title, and no operation is started here.
			vd.setTitle (cashDeclOut.getDescription ( ) + " - " + lng ("View"));
		}

		if ( option == 4 ) {
			// The current document is closed first, then a New operation on the same document
			// class is fired.
			cashDeclOut.fire (new DoCloseEvent (ev.getDocument ( )));
			cashDeclOut.fire (new StartOperationEvent (cashDeclOut, "un.accounts.cashDeclOut.D_cashDeclOut", "New"));
		}
	}

	/**
	 * Default method for translation
	 * 
	 * @param property
	 *            the message key to translate
	 * @return translated string
	 */
	public static String lng (String property) {
		return IntlObj.createMessage ("un.asyacc", property);
	}

}
