package un.accounts.prepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.prepaid.C_Prepaid;
import un.adtcommons.client.visual.KVisualDocument;

/**
* The <code>VD_Prepaid</code> is the client representation of the prepaid declaration receipt document.
*/
public class VD_Prepaid extends KVisualDocument implements C_Prepaid,Zoomable {
	
	private static final long serialVersionUID = 1L;

	public VD_Prepaid() {
		super();
		setTitle(lng("Prepaid Declaration Receipt"));
	}
	
	/**
	* Initialize the forms according to the document data sets.<p>
	*/
	public void initializeForms() {

		addForm(new VF_Prepaid());
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc",property);
	}

}
