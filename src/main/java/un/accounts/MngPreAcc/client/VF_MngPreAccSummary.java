/*
 * Form holding the single page VP_MngPreAccSummary, named "Account Summary" through the un.asyacc
 * messages, with its tab bar not forced to show.
 */
package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngPreAccSummary extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_MngPreAccSummary()
	{
		setName(lng("Account Summary"));
	}

	public void initializePages()
	{
		addPage(new VP_MngPreAccSummary());
	}

	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}

	public static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}

}
