/*
 * Top-level visual document that titles the window and holds the one general form.
 */
package un.accounts.DebitingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_DebitingDecGua extends KVisualDocument implements
		C_DebitingDecGua, Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_DebitingDecGua() {
		setTitle(lng("Debiting Declaration Guarantee"));
	}

	public void initializeForms() {
		addForm(new VF_DebitingDecGua());
	}

	/**
	 * Looks the key up in the "un.asyacc" message bundle; if that key is missing, the result
	 * depends on IntlObj.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
