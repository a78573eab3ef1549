/*
 * Top-level visual document of the crediting screen: the constructor sets a localised title and
 * initializeForms registers the one form, VF_CreditingDecGua. lng resolves texts through IntlObj
 * under "un.asyacc".
 */
package un.accounts.CreditingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_CreditingDecGua extends KVisualDocument 
 									  implements C_CreditingDecGua, Zoomable{  
 
  private static final long serialVersionUID = 1L;

  public VD_CreditingDecGua(){
    setTitle(lng("Crediting Declaration Guarantee"));
  }

  public void initializeForms(){
    addForm(new VF_CreditingDecGua());
  }
  
  public static String lng(String property){ 
    return IntlObj.createMessage("un.asyacc", property);
  } 
}
