/*
 * Runs after an operation completes and shows an end-of-transaction dialog saying the final action
 * is done. The dialog offers a print checkbox and an e-mail checkbox with a recipient combo box.
 * Once the dialog call returns, the choices are carried out in a fixed order. Printing fires event
 * 1034. E-mail fires a SendMailEvent to the chosen recipient with the document attached. Option 1
 * then closes the document. Option 4 closes it and starts a "New" operation on D_MngCreAcc.
 */
package un.accounts.MngCreAcc.client.rules;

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

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.VD_MngCreAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_MngCreAcc {

   private D_MngCreAcc doc;
   private VD_MngCreAcc vd;
   
   public R_EndOfTransaction(VD_MngCreAcc vd) {
     this.vd = vd;
     this.doc = (D_MngCreAcc)vd.getDocument();
   }
   
   public void apply(KernelEvent e) {
     OperationDoneEvent ev = (OperationDoneEvent)e;
	 VisualForm vf = vd.getSelectedForm();
	 KVisualPage vp = (KVisualPage) vf.getSelectedPage();
     String message;
     message = ev.getFinalAction().getHumanName() + " " + lng("is done.");

     KEndOfTransactionDialog dlg;
     dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
     
     JCheckBox printDocument = new JCheckBox(lng("Print document"));
     
     dlg.addSelectionComponent(printDocument);
     
     // The mail row is built as its own page so its combo box can be bound to a temporary data
     // field.
     KOuterPage mailPanel = new KOuterPage(vd);
     mailPanel.setLayout(new BorderLayout(15, 0));
     JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
     mailPanel.add(BorderLayout.WEST, sendTo);
     
     // The combo box is taken from a shared pool kept by KOuterPage rather than created here.
     JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
     mailPanel.add(BorderLayout.CENTER, destinee);
     
     // The recipient is read from this temporary field after the dialog, not from the combo box
     // directly; addFacet links the two.
     DataField fld_destinee = mailPanel.tmp("fld_destinee");
     mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");     
     dlg.addSelectionComponent(mailPanel);
     
     KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
     
     // The checkbox states and the option code are all read after the dialog call has returned.
     int option = dlg.getOption();
    
     // print the document
     if (printDocument.isSelected())
       doc.fire(new KernelEvent(doc, 1034));
          
     if (sendTo.isSelected()) {
       SendMailEvent sme = new SendMailEvent(doc);
       // An empty string is passed as the recipient when the field holds nothing.
       sme.addTo(fld_destinee.getString(""));
       sme.setSubject(lng("Subject"));
       sme.setContent(lng("Body"));
       
       // attach the committed server document when available
       if (ev.getServerEvent() instanceof CommitedServerEvent)
         sme.addAttachment(doc, (CommitedServerEvent)ev.getServerEvent());
       else
         sme.addAttachment(doc);
       
       doc.fire(sme);
     }
  
     
     // Any option other than 1 or 4 fires nothing further, leaving the document open.
     if (option==1)
       doc.fire(new DoCloseEvent(ev.getDocument()));
     
     // close and start a new document
     if (option==4) {
       // The close is fired before the new operation starts, so the finished document is dismissed
       // first.
       doc.fire(new DoCloseEvent(ev.getDocument()));
       doc.fire(new StartOperationEvent(doc, "un.accounts.MngCreAcc.D_MngCreAcc", "New"));
     }
   }

  public static String lng(String property){
	  return IntlObj.createMessage("un.asyacc", property);
	  }
}
