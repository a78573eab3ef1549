/*
 * Single form of the refund-account screen, named "General", holding one VP_refundAccount page,
 * and it reports that its tab pane need not always be visible.
 */
package un.accounts.refundAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_refundAccount extends VisualForm {
	
	private static final long serialVersionUID = 1L;

	public VF_refundAccount()	{
		setName(lng("General"));
	}
	
	public void initializePages(){
			addPage(new VP_refundAccount());
	}	
	
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}
	public static String lng(String key) {
	    return IntlObj.createMessage("un.asyacc", key);
	 }
}
