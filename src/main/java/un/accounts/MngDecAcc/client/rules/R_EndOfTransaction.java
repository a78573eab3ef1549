/*
 * After an operation completes, shows an end-of-transaction dialog offering to print the document
 * and to e-mail it to a recipient. Once the displayer returns, the dialog's checkboxes and chosen
 * option are read. Print event 1034 and a mail event are fired as selected. Option 1 closes the
 * document, and option 4 closes it and starts a new "New" operation.
 */
package un.accounts.MngDecAcc.client.rules;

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

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.VD_MngDecAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_MngDecAcc {

  private D_MngDecAcc doc;
  private VD_MngDecAcc vd;

  public R_EndOfTransaction(VD_MngDecAcc vd) {
    this.vd = vd;
    this.doc = (D_MngDecAcc)vd.getDocument();
  }

  public void apply(KernelEvent e) {
    // The cast assumes the rule is only bound to OperationDoneEvent.
    OperationDoneEvent ev = (OperationDoneEvent)e;


    VisualForm vf = vd.getSelectedForm();
    KVisualPage vp = (KVisualPage)vf.getSelectedPage();
    // Get the finalAction button name
    String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");
    // CREATE DIALOG WITH FINAL Action Message
    KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance() , message);


    // Print Document

    JCheckBox printDocument = new JCheckBox(lng("Print document"));
    // The print checkbox is read only after the dialog has been displayed.
    dlg.addSelectionComponent(printDocument);

    // Email Document

    KOuterPage mailPanel = new KOuterPage(vd);
    // A 15-pixel horizontal gap separates the checkbox from the recipient combo box.
    mailPanel.setLayout(new BorderLayout(15,0));

    JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
    mailPanel.add(BorderLayout.WEST,sendTo);

    // The combo box comes from a shared pool rather than being created here.
    JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
    mailPanel.add(BorderLayout.CENTER,destinee);

    // The recipient is read later from this temporary field, not from the combo box; addFacet
    // binds the two and keeps entries under the "history_email_recievers" history key.
    DataField fld_destinee = mailPanel.tmp("fld_destinee");
    mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

    dlg.addSelectionComponent(mailPanel);

    // Show Dialog

    KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

    // The option is read after the displayer call returns.
    int option = dlg.getOption();

    if(printDocument.isSelected()) {
      // Printing is requested by firing event 1034 on the document.
      doc.fire(new KernelEvent(doc, 1034)); // Print Document
    }

    if(sendTo.isSelected()) {

      SendMailEvent sme = new SendMailEvent(doc);
      // With no recipient entered, an empty address is added.
      sme.addTo(fld_destinee.getString(""));
      sme.setSubject(lng("Subject"));
      sme.setContent(lng("Body"));
      // A committed server event is passed with the attachment; otherwise the document alone is
      // attached.
      if (ev.getServerEvent() instanceof CommitedServerEvent) {
        sme.addAttachment(doc, (CommitedServerEvent)ev.getServerEvent());
      }
      else {
        sme.addAttachment(doc);
      }
      doc.fire(sme);
    }

    // Any option other than 1 or 4 leaves the document open.
    if(option == 1) {
      doc.fire(new DoCloseEvent(ev.getDocument()));
    }
    if(option == 4) {
      doc.fire(new DoCloseEvent(ev.getDocument()));
      doc.fire(new StartOperationEvent(doc,D_MngDecAcc.class.getName(),"New"));
    }
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }

}
