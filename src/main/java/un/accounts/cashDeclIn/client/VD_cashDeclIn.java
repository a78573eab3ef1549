/*
 * Visual side of the cash declaration document: it sets the window title, adds the single general
 * form, and places a Working mode menu with a Foreign Currency check box in the action menu.
 * Toggling the box fires kernel event 1078 on the document, carrying the box's new state as a
 * Boolean.
 */
package un.accounts.cashDeclIn.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.IconResourcer;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * Visual Document Object
 */
public class VD_cashDeclIn
extends KVisualDocument
implements C_cashDeclIn, Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_cashDeclIn() {
		this.setTitle(lng("Cash Declarations In"));
	}

	public void initializeForms() {
		addForm( new VF_cashDeclIn());
	}
	/**
	 * No initial state is set on the check box, so it starts unchecked whatever the document
	 * holds.
	 */
	protected void initRules() {
		JMenu menu = new JMenu( lng("Working mode") );
 
		JCheckBoxMenuItem chkBoxMenuItem = new JCheckBoxMenuItem( IconResourcer.getScaledBaseIcon( IconResourcer.getIcon("img/eb_icon_foreign.gif"), 30, 30 ) );
		                      chkBoxMenuItem.setText( lng("Foreign Currency") );
		menu.add(chkBoxMenuItem);
 
		menu.setIcon( IconResourcer.getScaledBaseIcon( IconResourcer.getIcon("img/configuration_icon.gif"), 30, 30 ) );
 
		ActionListener specActListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clicking on this item enables or disables the foreign currency management
				boolean state = ((JCheckBoxMenuItem)e.getSource()).getState();
				Document doc  = getDocument();
				// DC_cashDeclIn binds R_AdjustFcyData to event 1078, so that rule receives this
				// Boolean.
				doc.fire( new KernelEvent( new Boolean( state), 1078 ) );
			}
		};
 
		chkBoxMenuItem.addActionListener(specActListener);
		jMenuAction.add(menu);
	} 
	public static String lng(String p) { return IntlObj.createMessage("un.asyacc", p); }

}
