/*
 * Visual form with a single page, named through the shared message bundle.
 */
package un.accounts.DebitingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_DebitingDecGua extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_DebitingDecGua() {
		super();
		// This name would be the tab caption, but the tab pane stays hidden.
		setName(lng("General"));
	}

	public void initializePages() {
		// Only one page exists, so it is always the form's selected page.
		addPage(new VP_DebitingDecGua());
	}

	/***************************************************************************
	 * Returning false keeps the TabbedPane with the visual forms hidden when
	 * the document has only one visual form.
	 **************************************************************************/

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
