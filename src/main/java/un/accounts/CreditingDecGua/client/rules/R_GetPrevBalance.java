/*
 * Runs as an asynchronous rule on GUA.COD verification and calls middle event 1035. Blank codes,
 * server exceptions and nonzero error flags all reset holder, previous balance and guarantee
 * amount; because writing GUA.HOL fires R_ChkDec, the declarant name and address follow.
 */
package un.accounts.CreditingDecGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.accounts.CreditingDecGua.D_CreditingDecGua;
import un.kernel.util.AWUtil;

/*Rule for getting, from the code of the account to which the amount should be credited,
  the holder, the current guarantee amount and the previous balance*/

public class R_GetPrevBalance extends AsynchronousRule implements C_CreditingDecGua {
  private D_CreditingDecGua doc;

  public R_GetPrevBalance(D_CreditingDecGua doc) {
  	addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
    this.doc = doc;
  }
  
  protected void perform(KernelEvent e) {
	    if (doc.ds("GUA").de("COD").getString("").trim().equals("")){
    		doc.ds("GUA").de("HOL").setString("");
    		doc.ds("BAL").de("PRE").setDouble(0.00);
    		doc.ds("AMT").de("PRE").tryToSetContent(null);
    		return;
    	}
	    
	    // Stop checks before and after the blocking server call keep a stopped run from writing
	    // any fields.
	    if (isStopping()) {
	        return;
	    }

	    DataSet source = new DataSet();
	    source.add("COD");
	    source.de("COD").copyFrom(doc.ds("GUA").de("COD"));
	    
	    TransactionEvent te = doc.applyMiddleEvent(1035, source);
	    
	    if (isStopping()) {
	        return;
	    }
	
	    if (te.getException() != null) {
	    		doc.ds("GUA").de("HOL").setString("");
	    		doc.ds("BAL").de("PRE").setDouble(0.00);
	    		doc.ds("AMT").de("PRE").tryToSetContent(null);
	    		
	    		setError(doc.ds("GUA").de("COD"), lng("Server exception problem in R_GetPrevBalance"), e);
	    }else{
	    	
	      DataSet result = te.getResult();
	      // Err_flg "0" means success; any other value is trimmed and used as the message key for
	      // the error.
	      if(!result.de("Err_flg").getString("").equals("0")){

	      	doc.ds("GUA").de("HOL").setString("");
	    	doc.ds("BAL").de("PRE").setDouble(0.00);
	    	doc.ds("AMT").de("PRE").tryToSetContent(null);

	      	setError(doc.ds("GUA").de("COD"), lng(result.de("Err_flg").getString("").trim()), e);
	      }else{
	    	 
	    	doc.ds("GUA").de("HOL").setString(result.de("HOL").getString("").trim());
	 		// The amount is copied from the nested AMT set of the result, not a top-level element.
	 		doc.ds("AMT").de("PRE").tryToSetContent(result.ds("AMT").de("PRE").getContent());
	 		
	    	// The balance arrives as a string and is written into BAL.PRE through
	    	// AWUtil.setDoubleField.
	    	AWUtil.setDoubleField(doc.ds("BAL").de("PRE"), result.de("BAL").getString("").trim());
	      }
	    }
  }

  public static String lng(String property){
    return IntlObj.createMessage("un.asyacc", property);
  }

}
