/*
 * Visual document for credit-declaration receipts. It sets its window title to the translated
 * "Credit Declarations In" and holds the single form VF_creditDeclIn.
 */
package un.accounts.creditDeclIn.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * Visual Document Object
 */
public class VD_creditDeclIn
extends KVisualDocument
implements C_creditDeclIn, Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_creditDeclIn() {
		this.setTitle(lng("Credit Declarations In"));
	}

	public void initializeForms() {
		addForm( new VF_creditDeclIn());
	}
	/**
	 * Keys are looked up in the "un.asyacc" message bundle.
	 */
	public static String lng(String p) { return IntlObj.createMessage("un.asyacc", p); }

}
