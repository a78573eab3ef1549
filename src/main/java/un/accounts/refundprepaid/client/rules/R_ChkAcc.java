/*
 * Checks an account reference on the refund-prepaid document and fills the holder, name and
 * address fields of its ACC segment from a server lookup. The constructor makes the rule wait for
 * the document's verify event. perform then either blanks those three fields for an empty
 * reference, or sends the code to the server as middle event 1025 and copies back HOL, NAM and
 * ADD, or marks an error. isStopping is checked before and after the server round trip, so a
 * stopped rule writes nothing.
 */
package un.accounts.refundprepaid.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.refundprepaid.C_RefundPrepaid;
import un.accounts.refundprepaid.D_RefundPrepaid;

public class R_ChkAcc extends AsynchronousRule implements C_RefundPrepaid   {

	private D_RefundPrepaid  doc;  
	
	public R_ChkAcc(D_RefundPrepaid  doc) {
		super();
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	/*
	 * (non-Javadoc)
	 * @see so.kernel.core.AsynchronousRule#perform(KernelEvent)
	 */
	protected void perform(KernelEvent e) {
		if (isStopping()) 
			return;
		DataField d = e.getDataField();
		// Null content or whitespace only, e.g. "  " trimmed to "", counts as no account: the
		// fields are blanked and no server call is made.
		if (d.getContent()==null || d.getContentString().trim().equals("")){
			doc.ds("ACC").de("HOL").setString("");
			doc.ds("ACC").de("NAM").setString("");
			doc.ds("ACC").de("ADD").setString("");
			return ;
		}
		// The request holds only a COD element, copied from the triggering field.
		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").copyFrom(d);                  
		TransactionEvent te = doc.applyMiddleEvent(1025, source);
		// The server call may take time, so a stop requested meanwhile discards its result.
		if (isStopping()) 
			return;
		// An exception, a missing result or empty result content is reported on the triggering
		// field, and the ACC fields keep their values.
		if(te.getException()!=null || te.getResult()==null || te.getResult().getContent()== null) {
			setError(d, lng("System error: Server exception in rule un.accounts.refundprepaid.client.rules.R_ChkAcc"), e);
			return;
		}
		DataSet dest = te.getResult();
		DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
		// type 3 means the server returned a message instead of the account
		if(item.getType()!=3 ){
			DataSet res= item.getDataSet();
			// getString("") gives empty text when a returned element has no value.
			doc.ds("ACC").de("HOL").tryToSetContent((res.de("HOL").getString("")));
			doc.ds("ACC").de("NAM").tryToSetContent((res.de("NAM").getString("")));
			doc.ds("ACC").de("ADD").tryToSetContent((res.de("ADD").getString("")));
		}else {
			doc.ds("ACC").de("HOL").setString("");
			doc.ds("ACC").de("NAM").setString("");
			doc.ds("ACC").de("ADD").setString("");
			setError(d,lng("Invalid account reference"),KernelEventConstants.DATA_VERIFY);
		}
	   
	}

	/**
	 * Localization method for string property name.
	 * @param property the pr0operty path for the string representation of 
	 * message in selected language
	 * @return string in selected language
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}


}
