package un.accounts.refundprepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.refundprepaid.C_RefundPrepaid;
import un.adtcommons.client.visual.KVisualDocument;

/**
* The <code>VD_RefundPrepaid</code> is the client representation of the refund prepaid declaration receipt document.
*/
public class VD_RefundPrepaid extends KVisualDocument implements C_RefundPrepaid,Zoomable {
	
	private static final long serialVersionUID = 1L;

	public VD_RefundPrepaid() {
		super();
		setTitle(lng("Refund Prepaid Declaration Receipt"));
	}
	
	/**
	* Initialize the forms according to the document data sets.<p>
	*/
	public void initializeForms() {

		addForm(new VF_RefundPrepaid());
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc",property);
	}

}
