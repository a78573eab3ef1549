/*
 * Form holding the single page VP_MngCreAccSummary, named "Account Summary" through the un.asyacc
 * messages, with its tab bar not forced to show.
 */
package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngCreAccSummary extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_MngCreAccSummary()
	{
		setName(lng("Account Summary"));
	}

	public void initializePages()
	{
		addPage(new VP_MngCreAccSummary());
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
