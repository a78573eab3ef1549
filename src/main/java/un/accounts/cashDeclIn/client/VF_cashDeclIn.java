/*
 * A single form named General that holds one page, VP_cashDeclIn, and reports false for always
 * showing its tab pane.
 */
package un.accounts.cashDeclIn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_cashDeclIn  extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_cashDeclIn() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_cashDeclIn());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}
	public static String lng(String p) { return IntlObj.createMessage("un.asyacc", p); }

  }
