/*
 * Checks with the server the earlier transaction reference (year, office, serial, number) typed
 * into one other payment row, as a data-verify rule on the row's code and reference fields. It
 * acts only when the four reference fields are enabled and all five fields, the code included, are
 * filled. The code's format in UN_ATI_TAB picks message 1 or 2, which is sent with the four
 * reference parts as middle event 1077. A server exception, or an Err_flg other than "0" in the
 * reply, marks all five fields with an error.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;

/**Checks on the server the transaction reference
 * input by the user (YEA-OFF-SER-NBR)
 */
public class R_getTransactionRef extends Rule implements C_cashOthIn{

	private D_cashOthIn doc;
	private DS_cashOth oth;

	public R_getTransactionRef(D_cashOthIn pDoc, DS_cashOth pOth){
		this.doc = pDoc;
		this.oth = pOth;
	}

    public void apply(KernelEvent ev)
    {
    	int messageNumber = 0;

    	// A row whose reference fields are switched off is never checked, whatever it holds.
    	if(! (oth.de("YEA").isEnabled() && oth.de("OFF").isEnabled() && oth.de("SER").isEnabled()
    			 && oth.de("NBR").isEnabled())) return;

    	if(oth.de("COD").getString("").equals("") || oth.de("YEA").getString("").equals("")
    			|| oth.de("OFF").getString("").equals("") || oth.de("SER").getString("").equals("")
    			|| oth.de("NBR").getString("").equals("")) return;

	    String fld_cod = oth.de("COD").getString("");
	    /* the request format (1 or 2) of this code selects
	     * the message number sent to the server
	     */

	    HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
	    Date now = new Date();
	    // Reads ATI_FRM from the UN_ATI_TAB entry whose ATI_COD equals the trimmed code, as valid
	    // at the current date. Only the first value found is used.
	    Iterator it = verifier.find("UN_ATI_TAB" , now, "ATI_FRM", "ATI_COD", fld_cod.trim());
	    if (it.hasNext()) {
	    	String fmt = (String) it.next();
	    	// A format other than "1" or "2", or no entry at all, leaves messageNumber at 0, and
	    	// the check stops before any server call.
	    	if (fmt.equals("1")) messageNumber = 1;
	    	else if (fmt.equals("2")) messageNumber = 2;
	    }
	    // The iterator is closed whether or not a format was found.
	    if (it != null) {verifier.closeIterator(it);}

	    if(messageNumber == 0)return;

	    // The request carries only the message number and copies of the four reference parts, not
	    // the row itself.
	    DataSet source = new DataSet();
	    source.add("MSG_NUM");
	    source.de("MSG_NUM").setInteger(messageNumber);
	    source.add("YEA");
	    source.de("YEA").copyFrom(oth.de("YEA"));
	    source.add("OFF");
	    source.de("OFF").copyFrom(oth.de("OFF"));
	    source.add("SER");
	    source.de("SER").copyFrom(oth.de("SER"));
	    source.add("NBR");
	    source.de("NBR").copyFrom(oth.de("NBR"));

	    TransactionEvent te = doc.applyMiddleEvent(1077, source);

    	// The error goes on all five fields, so it shows on the whole reference whichever of them
    	// triggered the check.
    	MessageDestination md = getList(new MessageDestination[] {oth.de("COD"),oth.de("YEA"), oth.de("OFF"), oth.de("SER"), oth.de("NBR") });
    	if(te.getException() != null) {setError(md, lng("Server exception problem in R_getTransactionRef"), ev); return;}

        DataSet result = te.getResult();

        // Err_flg "0" means the reference is accepted. Any other value, an empty one included,
        // becomes the error text itself.
        if (!(result.de("Err_flg").getString("").equals("0"))){
        	setError(md, result.de("Err_flg").getString(""), ev);
        	return;
        }

    }
    public static String lng(String pProperty){ return IntlObj.createMessage("un.asyacc", pProperty); }


}
