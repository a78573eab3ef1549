/*
 * Top-level visual document of credit account management. It sets the translated title and adds
 * two forms, the general form first and the account summary form second.
 */
package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MngCreAcc extends KVisualDocument implements C_MngCreAcc, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_MngCreAcc()
	{
		setTitle(lng("Management of Credit Account"));
	}

	public void initializeForms()
	{
		addForm (new VF_MngCreAcc());
		addForm (new VF_MngCreAccSummary());
	}

	public static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}

}
