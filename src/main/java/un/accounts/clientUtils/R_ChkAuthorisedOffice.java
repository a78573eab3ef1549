/*
 * Field rule that checks the field's value, an office code, against the comma-separated list of
 * offices the server returns for the user. It runs only when the document's operation class name
 * equals the name given at construction. It asks the server through the given middle event,
 * sending an empty data set.
 */
package un.accounts.clientUtils;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.sharedUtils.C_Common;

/**
 * This rule checks whether a user is authorized to process this kind of operation in this office or not
 */
public class R_ChkAuthorisedOffice extends Rule implements C_Common {
	
	private transient int eventId;
	private transient String ocName;
	
	public R_ChkAuthorisedOffice( int eventId, String ocName){
		this.eventId = eventId;
		this.ocName = ocName;
	}
	
    public void apply(KernelEvent ev){
    
    	DataField d = ev.getDataField();
    	KDocument doc = (KDocument)(d.getDocument());
    	DataSet result = null;
        if(doc.getOperationClassName().equals(ocName)){
	        TransactionEvent te = doc.applyMiddleEvent(eventId, new DataSet());
	        result = te.getResult();
	        // A null result, or an empty list, skips the check, so the value is accepted.
	        if (result == null) return;
	        String usrAuthorizedCuo;
    		boolean authorized = false;
    		String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
    		if(usrAuthorizedCuos != null && !usrAuthorizedCuos.equals("")){
    			// Each token is trimmed and compared with the trimmed value, ignoring case, and
    			// one match is enough: the list "A1, b2" accepts "B2".
    			StringTokenizer st = new StringTokenizer(usrAuthorizedCuos,",");
				while(st.hasMoreTokens()){
					usrAuthorizedCuo = st.nextToken().trim();
					if(usrAuthorizedCuo.equalsIgnoreCase(d.getString("").trim()))authorized = true;
				}
    			if(!authorized){
					setError(d,lng("Warning - You are not authorized to process this in this office "));
					return;
    			}
    		}
        }
        
    }
    
    public static String lng(String pProperty){ return IntlObj.createMessage("un.asyacc", pProperty); }

}
