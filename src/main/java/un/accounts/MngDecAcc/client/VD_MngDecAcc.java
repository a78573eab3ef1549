/*
 * Top-level window of the account screen: sets the translated title and registers the general form
 * before the summary form. Labels are looked up in the un.asyacc message bundle.
 */
package un.accounts.MngDecAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MngDecAcc  extends KVisualDocument implements C_MngDecAcc, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_MngDecAcc()
	{
		setTitle(lng("Management of Declarant Guarantee Account"));

	}

    public void initializeForms()
    {
    	// Paginas Gerais
        addForm (new VF_MngDecAcc());
        addForm (new VF_MngDecAccSummary());

    }
    public static String lng(String label)
	{
	    return IntlObj.createMessage("un.asyacc",label);
	}

}
