/*
 * Visual document for the Closing Balance action. It sets the window title to the localized
 * "Closing Balance" text and holds a single form, VF_ClosingBalance, which initializeForms adds.
 */
package un.accounts.closingBalance.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.closingBalance.C_ClosingBalance;
import un.adtcommons.client.visual.KVisualDocument;

/**
 * This is the visual document for the Closing Balance action.
 */
public class VD_ClosingBalance extends KVisualDocument implements C_ClosingBalance, Zoomable
{
   private static final long serialVersionUID = 1L;
   
   public VD_ClosingBalance()
   {
      super();

      setTitle(lng("Closing Balance"));

   }

   public void initializeForms(){
      addForm(new VF_ClosingBalance());
   }
   public static String lng(String pProperty){ return IntlObj.createMessage("un.asyacc", pProperty); }


}
