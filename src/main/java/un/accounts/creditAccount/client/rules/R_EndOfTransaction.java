/*
 * Shows the end-of-transaction dialog after a prepaid operation completes and turns the user's
 * choices into follow-up events on the document. apply casts the event to OperationDoneEvent and
 * builds a dialog with two print check boxes and an e-mail row whose address combo is bound to a
 * temporary field. After showing the dialog it fires print events 1045 and 1044, a SendMailEvent,
 * and close or close-and-new events, according to the selections and the returned option.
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
		// The document is taken from the visual document once, so every event this rule fires goes
		// to the document that vd held at construction.
		this.prepaid = (D_creditAccount) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		String message = new String();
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
		// The combo is bound to fld_destinee through addFacet with the history key, so the chosen
		// address is read from that field, not from the combo, after the dialog closes.
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(),
				"history_email_recievers");
		dlg.addSelectionComponent(mailPanel);
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// Each check box is tested on its own, so printing, condensed printing and mailing can all
		// be requested from one dialog and fire in that order.
		int option = dlg.getOption();
		if (printDocument.isSelected()) {
			prepaid.fire(new KernelEvent(prepaid, 1045));
		}
		if (printDocumentCondensed.isSelected()) {
			prepaid.fire(new KernelEvent(prepaid, 1044));
		}
		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(prepaid);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// if commited --> attach the document with the committed server event
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(prepaid, (CommitedServerEvent) ev.getServerEvent());
			} else {
				// o/w attach the prepaid only
				sme.addAttachment(prepaid);
			}
			prepaid.fire(sme);
		}
		// Option 1 only closes the document; option 4 closes it and then starts a new D_creditAccount
		// operation named New; any other option leaves the document open.
		if (option == 1) {
			prepaid.fire(new DoCloseEvent(ev.getDocument()));
		}
		if (option == 4) {
			prepaid.fire(new DoCloseEvent(ev.getDocument()));
			prepaid.fire(new StartOperationEvent(prepaid, D_creditAccount.class.getName(), "New"));
		}
	}

	public static String lng(String property) {
		return Resources.lng(property, "un.asyacc");
	}
}
