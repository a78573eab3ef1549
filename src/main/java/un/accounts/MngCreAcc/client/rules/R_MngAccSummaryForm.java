/*
 * Sets which forms of the account document are visible according to the operation that was
 * started. For the "Account Summary" operation it shows the summary form and hides General. For
 * any other operation it only hides the summary form, leaving General as it was.
 */
package un.accounts.MngCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.VD_MngCreAcc;
import un.kernel.util.AWError;

public class R_MngAccSummaryForm extends Rule implements C_MngCreAcc, AWError {
  
  private transient D_MngCreAcc doc = null;
  private transient VD_MngCreAcc vd;
  
  public R_MngAccSummaryForm(D_MngCreAcc doc, VD_MngCreAcc vd) {
    this.doc = doc;
    this.vd  = vd;
  }
  
  public void apply(KernelEvent e) {
  	// show the summary form only for the Account Summary operation
	  
    if (  "Account Summary".equals( doc.getStartedOperation().getName()) ) {
	 vd.setFormVisible(lng("Account Summary"), true);
	 vd.setFormVisible(lng("General"), false);	
	} else {
	 vd.setFormVisible(lng("Account Summary"), false);
	} 

  }
  
  public static String lng(String property){
    return IntlObj.createMessage("un.asyacc", property);
  }
}
