/*
 * Single-page form named "General" that adds VP_CreditingDecGua and answers false to
 * isTabbedPaneAlwaysVisible; lng looks labels up under "un.asyacc".
 */
package un.accounts.CreditingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CreditingDecGua extends VisualForm{
  
  private static final long serialVersionUID = 1L;

  public VF_CreditingDecGua (){
    setName(lng("General"));
  }
  public void initializePages(){
    addPage( new VP_CreditingDecGua());
  }
  public boolean isTabbedPaneAlwaysVisible(){
    return false;
  }      

  public static String lng(String property){ 
    return IntlObj.createMessage("un.asyacc", property);
  } 
}
