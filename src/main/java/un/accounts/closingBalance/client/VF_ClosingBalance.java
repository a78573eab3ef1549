package un.accounts.closingBalance.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * This is the visual form of the Closing Balance action,
 * holding the single page of the action.
 */
public class VF_ClosingBalance extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_ClosingBalance()
	{
		super();
		setName(lng("General"));
	}

   public boolean isTabbedPaneAlwaysVisible()
   {
         return false;
   }


   public void initializePages()
   {
      addPage(new VP_ClosingBalance());
   }
	public static String lng(String pProperty){ return IntlObj.createMessage("un.asyacc", pProperty); }

}
