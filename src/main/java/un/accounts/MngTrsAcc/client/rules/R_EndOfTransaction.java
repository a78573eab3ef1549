/*
 * Shows the end-of-transaction dialog after an operation finishes and acts on the user's choices.
 * The dialog offers a print checkbox and an e-mail row whose recipient combo is bound to a
 * temporary field. After it closes, printing fires kernel event 1034, and e-mail builds and fires
 * a SendMailEvent. The dialog's option may close the document, or close it and start a New
 * operation.
 */
package un.accounts.MngTrsAcc.client.rules;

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

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VD_MngTrsAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_MngTrsAcc {

   private D_MngTrsAcc doc;

   private VD_MngTrsAcc vd;

   public R_EndOfTransaction(VD_MngTrsAcc vd) {
      this.vd = vd;
      this.doc = (D_MngTrsAcc) vd.getDocument();
   }

   public void apply(KernelEvent e) {
      OperationDoneEvent ev = (OperationDoneEvent) e;
      VisualForm vf = vd.getSelectedForm();
      KVisualPage vp = (KVisualPage) vf.getSelectedPage();

      String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");

      KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);

      JCheckBox printDocument = new JCheckBox(lng("Print document"));
      dlg.addSelectionComponent(printDocument);

      KOuterPage mailPanel = new KOuterPage(vd);

      // E-mail option
      mailPanel.setLayout(new BorderLayout(15, 0));
      JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
      mailPanel.add("West", sendTo);

      JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
      mailPanel.add("Center", destinee);
      // After the dialog closes, the combo's value is read back through this temporary field.
      DataField fld_destinee = mailPanel.tmp("fld_destinee");
      mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

      // add to Dialog
      dlg.addSelectionComponent(mailPanel);

      // All choices below are read only after the displayer returns.
      KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
      int option = dlg.getOption();

      // Printing and e-mail don't depend on the closing option, so both can run before the
      // document is closed.
      if(printDocument.isSelected()) {
         doc.fire(new KernelEvent(doc, 1034));
      }

      if(sendTo.isSelected()) {
         SendMailEvent sme = new SendMailEvent(doc);
         // The recipient becomes empty text when the field holds nothing.
         sme.addTo(fld_destinee.getString(""));
         sme.setSubject(lng("Subject"));
         sme.setContent(lng("Body"));

         // When the operation produced a committed server event, that event is attached along with
         // the document; otherwise only the document is attached.
         if(ev.getServerEvent() instanceof CommitedServerEvent) {
            sme.addAttachment(doc, (CommitedServerEvent) ev.getServerEvent());
         } else {
            sme.addAttachment(doc);
         }
         doc.fire(sme);
      }

      // Option 1 closes the finished document. Option 4 closes it and then starts a New operation
      // on D_MngTrsAcc. Other values leave it open.
      if(option == 1) {
         doc.fire(new DoCloseEvent(ev.getDocument()));
      }

      if(option == 4) {
         doc.fire(new DoCloseEvent(ev.getDocument()));
         doc.fire(new StartOperationEvent(doc, D_MngTrsAcc.class.getName(), "New"));
      }
   }

   public static String lng(String property) {

      return IntlObj.createMessage("un.asyacc", property);
   }
}
