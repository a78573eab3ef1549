/*
 * Once an operation on the refund-prepaid document finishes, shows a dialog that names the final
 * action and offers two print options, an e-mail recipient and follow-up choices. The rule is
 * built from the visual document and takes the underlying D_RefundPrepaid from it. apply expects
 * an OperationDoneEvent. After the dialog returns, each selection becomes an event fired on the
 * document: kernel events 1035 and 1034 for the print boxes, a SendMailEvent for e-mail, and close
 * or close-and-start-new events depending on the dialog option.
 */
package un.accounts.refundprepaid.client.rules;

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

import un.accounts.refundprepaid.C_RefundPrepaid;
import un.accounts.refundprepaid.D_RefundPrepaid;
import un.accounts.refundprepaid.client.VD_RefundPrepaid;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_RefundPrepaid {

	private D_RefundPrepaid prepaid;
	 private VD_RefundPrepaid vd;
	public R_EndOfTransaction(VD_RefundPrepaid vd) {
		super();
		this.vd= vd;
		// Every event in apply is fired on this model, not on the visual document.
		prepaid=(D_RefundPrepaid) vd.getDocument();
	}

	/*
	 * (non-Javadoc)
	 * @see so.kernel.core.Rule#apply(KernelEvent)
	 */
	public void apply(KernelEvent e) {
		// The cast requires the rule to be registered for operation-done events only; any other
		// event type throws ClassCastException here.
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		// The action's human name leads the message, e.g. an action named Store gives "Store"
		// followed by the translated "is done.".
		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);

		// Display a printing check box.
		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);
		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
		dlg.addSelectionComponent(printDocumentCondensed);

		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		// Checkbox
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add(BorderLayout.WEST, sendTo);
		// Combobox, selekcija email primatelja
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);

		// Pripadajuce polje u kojem se smjesta selektirani email.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		// Binding the combo box to the temporary field means the address picked in it is what
		// fld_destinee returns after the dialog; the history key names the stored list of past
		// recipients.
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

		dlg.addSelectionComponent(mailPanel);
		
		// Selections and the option are read only after this call returns, so they reflect what
		// was chosen in the dialog.
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		int option = dlg.getOption();

		// The print boxes are independent: with both checked, 1035 is fired and then 1034.
		if (printDocument.isSelected()) {
			prepaid.fire(new KernelEvent(prepaid, 1035));
		}
		if (printDocumentCondensed.isSelected()) {
			prepaid.fire(new KernelEvent(prepaid, 1034));
		}

		if(sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(prepaid);
			// An unpicked recipient gives empty text here.
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// A commit server event is passed with the attachment; any other kind attaches the
			// document alone.
			if(ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(prepaid, (CommitedServerEvent)ev.getServerEvent());
			} else {
				sme.addAttachment(prepaid);
			}
			prepaid.fire(sme);
		}

		// 1: close the document, 4: close it and start a new one
		if (option==1)
			prepaid.fire(new DoCloseEvent(ev.getDocument()));
		// The close is fired first, then a New operation on a fresh document of the same class.
		if (option==4){	
			prepaid.fire(new DoCloseEvent(ev.getDocument()));
			prepaid.fire(new StartOperationEvent(prepaid, "un.accounts.refundprepaid.D_RefundPrepaid", "New"));
		}

	}

	/**
	 * Localization method for string property name.
	 * @param property the pr0operty path for the string representation of 
	 * message in selected language
	 * @return string in selected language
	 */
	public static String lng(String property) {
		// Looks the text up through the client Resources in the un.asyacc bundle.
		return Resources.lng(property, "un.asyacc");
	}

}
