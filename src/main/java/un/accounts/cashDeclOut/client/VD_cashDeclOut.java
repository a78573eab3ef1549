/*
 * Builds the visual document for the cash declarations out screen. It sets a translated title,
 * adds one default form and adds a Working mode menu whose Foreign Currency check box reports its
 * state to the document as a numbered kernel event.
 */
package un.accounts.cashDeclOut.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.IconResourcer;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashDeclOut extends KVisualDocument implements C_cashDeclOut, Zoomable {

	//Developpers must change the serial identifier when they change a class.
	//This will allow to detect incoherencies between the client's and the server's
	//version
	private static final long serialVersionUID = 1L;

	public VD_cashDeclOut() {
		super();
		setTitle(lng("Cash Declarations Out"));
	}

	//Defining VF_cashDeclOut by default
	public void initializeForms() {
		addForm(new VF_cashDeclOut());
	}

	/**
	 * @see so.kernel.client.VisualDocument#initRules()
	 */
	protected void initRules() {
		// The menu goes into the inherited jMenuAction, so it sits among the document's action
		// menus.
		JMenu menu = new JMenu(lng("Working mode"));
		JCheckBoxMenuItem chkBoxMenuItem = new JCheckBoxMenuItem(
				IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/eb_icon_foreign.gif"), 30, 30));
		chkBoxMenuItem.setText(lng("Foreign Currency"));
		menu.add(chkBoxMenuItem);
		menu.setIcon(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/configuration_icon.gif"), 30, 30));
		ActionListener specActListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The event carries the new check-box state as a Boolean under number 1078, the
				// event that DC_cashDeclOut binds to R_AdjustFcyData.
				boolean state = ((JCheckBoxMenuItem) e.getSource()).getState();
				// Notify the document of the foreign currency mode change
				Document doc = getDocument();
				doc.fire(new KernelEvent(new Boolean(state),1078));
			}
		};
		chkBoxMenuItem.addActionListener(specActListener);
		jMenuAction.add(menu);
	}
	
	/**
	 * Same un.asyacc message lookup as the form and printout classes.
	 */
	public static String lng(String property){
		return(IntlObj.createMessage("un.asyacc",property));
	}
}
