/*
 * A single form, named with the translated "General", that holds the one page VP_creditDeclIn and
 * does not force its tab pane to show.
 */
package un.accounts.creditDeclIn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_creditDeclIn  extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_creditDeclIn() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_creditDeclIn());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}
	public static String lng(String p) { return IntlObj.createMessage("un.asyacc", p); }

}
