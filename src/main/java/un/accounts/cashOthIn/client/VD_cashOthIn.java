/*
 * Screen for the cash-other-in document, made of one form plus a Working mode menu. Toggling the
 * menu's Foreign Currency check item fires kernel event 1079 on the document with the item's
 * checked state. DC_cashOthIn binds R_AdjustFcyData to that event.
 */
package un.accounts.cashOthIn.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.IconResourcer;

import un.accounts.cashOthIn.C_cashOthIn;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashOthIn extends KVisualDocument implements C_cashOthIn, Zoomable {

    private static final long serialVersionUID = -2622922352610868375L;

   public VD_cashOthIn() {
       super();
       setTitle(lng("Cash Other In"));
   }

   public void initializeForms() {
       // the screen will display as many forms as tabs as are added
       addForm(new VF_cashOthIn());
   }

   /**
    * The menu is added to the inherited jMenuAction; nothing is fired until the user toggles the
    * item.
    */
   protected void initRules() {
       JMenu menu = new JMenu(lng("Working mode"));
       JCheckBoxMenuItem chkBoxMenuItem = new JCheckBoxMenuItem(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/eb_icon_foreign.gif"), 30, 30));
       chkBoxMenuItem.setText(lng("Foreign Currency"));
       menu.add(chkBoxMenuItem);
       menu.setIcon(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/configuration_icon.gif"), 30, 30));

       ActionListener specActListener = new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               boolean state = ((JCheckBoxMenuItem)e.getSource()).getState();
               Document doc = getDocument();
               // The Boolean payload is the item's state after the click, so the rule receives
               // true when the item has just been checked.
               doc.fire(new KernelEvent(new Boolean(state),1079));
           }
       };
       chkBoxMenuItem.addActionListener(specActListener);
       jMenuAction.add(menu);
   }

    static public String lng(String s) { return IntlObj.createMessage("un.asyacc",s); }

}
