/*
 * Looks up the declarant's name and address when the declarant code changes and copies them into
 * GUA.NAM and GUA.ADD, clearing both when the code is blank or unknown.
 */
package un.accounts.CreditingDecGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.accounts.CreditingDecGua.D_CreditingDecGua;

public class R_ChkDec extends Rule implements C_CreditingDecGua {
  private D_CreditingDecGua doc;
	
  public R_ChkDec(D_CreditingDecGua doc){
    this.doc = doc;
  }
  
  protected void apply(KernelEvent e) {    
    System.out.println("R_ChkDec perform function");
  
    DataField d = e.getDataField();
    
    // A null or blank code clears the name and address and skips the server call.
    if ((d.getContent() == null) || d.getContentString().trim().equals("")) {
		doc.ds("GUA").de("NAM").setString("");
		doc.ds("GUA").de("ADD").setString("");
		return;
	}

    DataSet ds = d.getParent();

    // The request holds COD from the changed field's own data set (GUA.COD when bound to GUA.HOL)
    // plus the document's working date WDE as DAT.
    DataSet source = new DataSet();
    source.add("COD");
    source.de("COD").tryToSetContent(ds.de("COD").getContent());

    // Adding current working date
    source.add("DAT");
    source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

    TransactionEvent te = doc.applyMiddleEvent(1025,source);
    // An exception or an empty result is reported as a system error and leaves name and address
    // untouched.
    if (te.getException() != null || te.getResult() == null) {
      setError(d, "System error: Server exception in rule un.accounts.CreditingDecGua.client.rules.R_ChkDec", e);
      return;
    }else{
        DataSet owner = doc.ds("GUA");
        // Both NAM and ADD must come back; they are then recorded as original content and
        // disabled, while a missing one flags the code as incorrect under DATA_VERIFY.
        if ((te.getResult().de("NAM") != null) && (te.getResult().de("ADD") != null)) {			
	        DataSet result = te.getResult();
			owner.de("NAM").tryToSetContent(result.de("NAM").getString(""));
			owner.de("NAM").changeOriginalContent();
			owner.de("NAM").setEnabled(false);
	
			owner.de("ADD").tryToSetContent(result.de("ADD").getString(""));
			owner.de("ADD").changeOriginalContent();		
			owner.de("ADD").setEnabled(false);
        }else{    
			setError(d, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
			owner.de("NAM").tryToSetContent("");
			owner.de("ADD").tryToSetContent("");
        }			
    }
  }

  public static String lng(String property){
    return IntlObj.createMessage("un.asyacc", property);
  }
}
