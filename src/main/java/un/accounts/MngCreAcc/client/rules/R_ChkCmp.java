/*
 * Looks up a company on the server when an enabled field in the account owner segment receives a
 * non-blank value, and fills the owner's name and address from the reply. The code sent is read
 * from the CMP field beside the triggering field, together with the document's WDE value, through
 * middle event 1026. A reply carrying both NAM and ADD fills and locks those owner fields. A reply
 * missing either one flags the field as an incorrect company and blanks them. A blank or null
 * value clears NAM and ADD without any server call.
 */
package un.accounts.MngCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;

public class R_ChkCmp extends Rule implements C_MngCreAcc{

	private D_MngCreAcc doc;
	
	public R_ChkCmp(D_MngCreAcc doc){
		this.doc = doc;
	}
	
	protected void apply(KernelEvent e){
    
    DataField d = e.getDataField();
    DataSet ds  =  d.getParent();
    System.out.println("R_ChkCmp perform function");
    
    if(!d.isEnabled()) {
    	return; // Not enabled
    }
    
    // Trimming means a whitespace-only value counts as empty and falls through to the clearing at
    // the end of the method.
    if ((d.getContent() != null) && (!d.getContentString().trim().equals(""))) {

      // Owner DEC is blanked before the lookup, just as R_ChkDec blanks CMP, so entering one of
      // the two codes clears the other.
      doc.ds(ACC).ds(OWN).de(DEC).setString("");

      System.out.println("In R_ChkCmp getting data source... ");
      
      DataSet source = new DataSet();
      source.add(COD);
      source.de(COD).tryToSetContent(ds.de(CMP).getContent());
      source.add(DAT);
      source.de(DAT).tryToSetContent(doc.de(WDE).getContent());
      
      // read the company on the server
      TransactionEvent te = doc.applyMiddleEvent(1026,source); 
      // The lookup counts as answered only when there is no exception and the result is non-null;
      // anything else is reported as a system error on the field.
      if((te.getException() == null) && (te.getResult() != null)){
        DataSet owner = doc.ds(ACC).ds(OWN);
        //found the company
        if ((te.getResult().de(NAM) != null) && (te.getResult().de(ADD) != null) ) {
          
          DataSet result = te.getResult();
          owner.de(NAM).tryToSetContent(result.de(NAM).getString(""));
          // The server value is recorded as the field's original content and then disabled, so the
          // looked-up name and address become fixed values.
          owner.de(NAM).changeOriginalContent();
          owner.de(NAM).setEnabled(false);
          owner.de(ADD).tryToSetContent(result.de(ADD).getString(""));
          owner.de(ADD).changeOriginalContent();
          owner.de(ADD).setEnabled(false);
        }else{
          //Company not found
          setError(d,lng("Company code incorrect"),KernelEventConstants.DATA_VERIFY);
          owner.de(NAM).tryToSetContent("");
          owner.de(ADD).tryToSetContent("");
        }
      }else{
        setError(d,"System error: Server exception in rule un.accounts.MngCreAcc.client.rules.R_ChkCmp",e);
      }
      // Returning here keeps the final NAM and ADD clearing for the blank-value case only.
      return;
    }
    
    doc.ds(ACC).ds(OWN).de(NAM).setString("");
    doc.ds(ACC).ds(OWN).de(ADD).setString("");
	}
	  /**
	   * Resolves a message key through the "un.asyacc" bundle; the other rules in this package do
	   * the same.
	   */
	  public static String lng(String property){
	    return IntlObj.createMessage("un.asyacc", property);
	  }
	
}
