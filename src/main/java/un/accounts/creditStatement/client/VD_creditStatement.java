/*
 * Builds the credit statement window: titled, holding one form, with an extra "Working mode" menu.
 * Its single Foreign Currency checkbox fires kernel event 1079 on the document with the new
 * checked state. DC_creditStatement binds R_AdjustFcyData to that event.
 */
package un.accounts.creditStatement.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.IconResourcer;

import un.accounts.creditStatement.C_creditStatement;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_creditStatement extends KVisualDocument implements C_creditStatement,Zoomable {
    
    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 1L;
   
    public VD_creditStatement() {
        super();
        setTitle(lng("Credit Statement"));
    }
    
    /**
     * The window has exactly one form, VF_creditStatement.
     */
    public void initializeForms() {
        addForm(new VF_creditStatement());
    }
    
    /**
     * Builds the working-mode menu and adds it to the inherited jMenuAction menu.
     */
    protected void initRules() {

        // Working mode
       JMenu     menu = new JMenu(lng("Working mode"));
       JCheckBoxMenuItem chkBoxMenuItem;
        
    chkBoxMenuItem =new JCheckBoxMenuItem(
    IconResourcer.getScaledBaseIcon(
      IconResourcer.getIcon("img/eb_icon_foreign.gif"), 30, 30));
          chkBoxMenuItem.setText(lng("Foreign Currency"));
          menu.add(chkBoxMenuItem);        
                    
        menu.setIcon(
    IconResourcer.getScaledBaseIcon(
     IconResourcer.getIcon("img/configuration_icon.gif"), 30, 30));
       
        // The event payload is the checkbox's new state wrapped as a Boolean, read from the item
        // that sent the action.
        ActionListener specActListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              boolean state=((JCheckBoxMenuItem)e.getSource()).getState();
                Document doc = getDocument();
                // Notify the document of the foreign currency mode change
                doc.fire(new KernelEvent(new Boolean(state), 1079));
            } };
            
       chkBoxMenuItem.addActionListener(specActListener);
        jMenuAction.add(menu);
    }
        
    public static String lng(String toTranslate) {
        return IntlObj.createMessage("un.asyacc", toTranslate);
    }
}
