/*
 * Top-level visual document of prepaid account management. It sets the translated title and adds
 * the general form first and the account summary form second.
 */
package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MngPreAcc extends KVisualDocument implements C_MngPreAcc, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_MngPreAcc()
	{
		setTitle(lng("Management of Prepayment Account"));
	}

	public void initializeForms()
	{
		addForm (new VF_MngPreAcc());
		addForm (new VF_MngPreAccSummary());
	}

	public static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}

}
