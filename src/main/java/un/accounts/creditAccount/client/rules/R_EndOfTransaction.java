/*
 * Runs when an operation on a credit account is done: builds and shows the end-of-transaction
 * dialog, then acts on what the user picked. The dialog offers two print check boxes and an e-mail
 * panel whose address is bound to a temporary field. After it returns, each ticked print box fires
 * its own event on the document, and a ticked e-mail box fires a send-mail event with the document
 * attached. The chosen option then closes the document, or closes it and starts a new "New"
 * operation. apply casts its event to OperationDoneEvent, so it must only be registered for that
 * event.
 */
package un.accounts.creditAccount.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.Resources;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.D_creditAccount;
import un.accounts.creditAccount.client.VD_creditAccount;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_creditAccount {

	private D_creditAccount doc;

	private VD_creditAccount vd;

	public R_EndOfTransaction(VD_creditAccount vd) {
		this.vd = vd;
		// The document is taken from the visual document once, at construction, and reused for
		// every event fired below.
		this.doc = (D_creditAccount) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		String message = new String();
		// The text is the final action's human name followed by the translated "is done.", joined
		// by a space.
		message += ev.getFinalAction().getHumanName() + " " + lng("is done.");
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);
		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
		dlg.addSelectionComponent(printDocumentCondensed);
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add(BorderLayout.WEST, sendTo);
		// The combo box comes from a shared pool and is bound to the temporary field fld_destinee,
		// with the "history_email_recievers" history key. The address is read from that field, not
		// from the combo box.
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(),
				"history_email_recievers");
		dlg.addSelectionComponent(mailPanel);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The check boxes and the option are read only once the displayer call returns.
		int option = dlg.getOption();
		// The two print boxes are tested independently: ticking both fires event 1045 and then
		// event 1044.
		if (printDocument.isSelected()) {
			doc.fire(new KernelEvent(doc, 1045));
		}
		if (printDocumentCondensed.isSelected()) {
			doc.fire(new KernelEvent(doc, 1044));
		}
		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(doc);
			// An empty address field gives an empty recipient string.
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// if commited --> attach the document with the committed server event
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(doc, (CommitedServerEvent) ev.getServerEvent());
			} else {
				// o/w attach the document only
				sme.addAttachment(doc);
			}
			doc.fire(sme);
		}
		// 1: close the document, 4: close it and start a new one
		if (option == 1) {
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}
		// Option 4 closes the current document and then starts a new "New" operation on the same
		// document class. Any option other than 1 or 4 leaves the document open.
		if (option == 4) {
			doc.fire(new DoCloseEvent(ev.getDocument()));
			doc.fire(new StartOperationEvent(doc, D_creditAccount.class.getName(), "New"));
		}
	}

	public static String lng(String property) {
		return Resources.lng(property, "un.asyacc");
	}
}
