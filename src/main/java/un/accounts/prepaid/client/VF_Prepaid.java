package un.accounts.prepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
* The <code>VF_Prepaid</code> is the form run for a prepaid declaration receipt.
*/
public class VF_Prepaid extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_Prepaid() {
		super();
		setName(lng("General"));
	}

	/**
	* Populates the pages of the form.
	**/
	public void initializePages() {
		addPage(new VP_Prepaid());
	}

	/**
	*
	* Does a result scroll tabbed pane appear to the user?<p>
	*
	* @return a boolean telling whether or not the result scroll tabbed pane
	*        appears to the user
	*/
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc",property);
	}
}
