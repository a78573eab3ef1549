/*
 * Defines the General form of the cash declarations out screen, holding the single VP_cashDeclOut
 * page, with its name translated through the un.asyacc message set.
 */
package un.accounts.cashDeclOut.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_cashDeclOut extends VisualForm {
	
	//Developpers must change the serial identifier when they change a class.
	//This will allows to detect incoherencies between the client's and the server's
	//version
	private static final long serialVersionUID = 1L;
	
	public VF_cashDeclOut() {
		super();
		setName(lng("General"));
	}
	
	//Defining VP_cashDeclOut by default
	public void initializePages() {
		addPage(new VP_cashDeclOut()); 
	}
	
	/**
	 * Returns <code>false</code>.
	 * @see so.kernel.client.VisualForm#isTabbedPaneAlwaysVisible()
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// Returns false, so the tab pane is not forced to show for this single-page form.
		return false;
	}
	
	public static String lng(String property){
		return(IntlObj.createMessage("un.asyacc",property));
	}
}
