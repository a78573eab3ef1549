/*
 * Single form of the cash day book visual document, named by a localized label and holding one
 * VP_CashDayBook page.
 */
package un.accounts.printouts.CashDayBook.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * The (single) form of a VD_CashDayBook.
 *
 * 
 */
public class VF_CashDayBook extends VisualForm {

	private static final long serialVersionUID = 1L;

	/** constructor, sets the form name */
	public VF_CashDayBook() {
		super();
		// The name comes from the un.asyacc messages, so it follows the user's language.
		setName(lng("General"));
	}
	/** initializes the pages of this form */
	public void initializePages() {
		addPage(new VP_CashDayBook());
	}
	
	/**
	 * The tabbed pane is not shown when there is only one tab.
	 */
	public boolean isTabbedPaneAlwaysVisible() {		    
		return false;
	}


	/**
	 * Looks up an internationalized message.
	 * @param  property  String identifying the message
	 * @return type      String the internationalized message
	 */	
	public static String lng(String property) {		
		return IntlObj.createMessage("un.asyacc", property);		
	}
		
}
