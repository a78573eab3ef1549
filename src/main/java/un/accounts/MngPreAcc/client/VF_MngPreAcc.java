/*
 * Form holding the single page VP_MngPreAcc, named through the un.asyacc messages, with its tab
 * bar not forced to show.
 */
package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngPreAcc extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_MngPreAcc()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_MngPreAcc());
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
