/*
 * Runs after an operation finishes. It shows a dialog that reports the action and offers printing,
 * e-mailing and the next step. After the dialog closes, it fires print, then mail, then close or
 * close-and-restart events on the document in that order, so print and mail are requested before
 * the document is closed.
 */
package un.accounts.DebitingDecGua.client.rules;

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

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.accounts.DebitingDecGua.D_DebitingDecGua;
import un.accounts.DebitingDecGua.client.VD_DebitingDecGua;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_DebitingDecGua {

	private D_DebitingDecGua doc;
	private VD_DebitingDecGua vd;

	public R_EndOfTransaction(VD_DebitingDecGua vd) {
		this.vd = vd;
		// The document is taken from the visual document once, when the rule is built, so vd must
		// already be attached to its document.
		doc = (D_DebitingDecGua) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();

		// For example, an action whose human name is "Store" gives "Store is done." if the
		// bundle's "is done." entry is that text.
		String message = ev.getFinalAction().getHumanName() + " "
				+ lng("is done.");
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
				DesktopMain.sharedInstance(), message);
		JCheckBox printDocument = new JCheckBox(lng("Print document"));
		dlg.addSelectionComponent(printDocument);

		/*****************************************************************************
		 * A selection panel for sending an email to an arbitrary address is
		 * displayed.
		 ****************************************************************************/

		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add(BorderLayout.WEST, sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);
		// A temporary field holds the typed address and is bound to the combo with a 35-character
		// format and a stored history of receivers.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument
				.fmt_ANY35(), "history_email_recievers");
		dlg.addSelectionComponent(mailPanel);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The choice is read after the dialog has been shown, and the checkboxes are read the same
		// way.
		int option = dlg.getOption();

		if (printDocument.isSelected()) {
			// Event 1039 is the one DC_DebitingDecGua binds to KR_PrintWYSIWYG.
			doc.fire(new KernelEvent(doc, 1039));
		}
		// mandamos la email
		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(doc);
			// An empty combo gives an empty address, because getString("") supplies "" as the
			// default.
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// When the operation was committed on the server, the committed event goes with the
			// attachment. Otherwise only the document is attached.
			if (ev.getServerEvent() instanceof CommitedServerEvent)
				sme.addAttachment(doc, (CommitedServerEvent) ev.getServerEvent());
			else
				sme.addAttachment(doc);
			doc.fire(sme);
		}
		// cerramos el documento.
		if (option == 1) {
			doc.fire(new DoCloseEvent(ev.getDocument()));// cerrar el
			// documento
		}
		// soltamos una nueva operación.
		if (option == 4) {
			doc.fire(new DoCloseEvent(ev.getDocument()));// cerrar el
			// documento
			// Restarts the same document class with the "New" operation after the close is fired.
			doc.fire(new StartOperationEvent(doc,
					"un.accounts.DebitingDecGua.D_DebitingDecGua", "New"));
		}
	}

	public static String lng(String s) {
		return IntlObj.createMessage("un.asyacc", s);
	}
}
