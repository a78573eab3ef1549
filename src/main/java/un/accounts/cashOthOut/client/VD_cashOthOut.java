/*
 * Sets up the Cash Other Out visual document. The constructor sets a translated title and
 * initializeForms adds a single VF_cashOthOut form. lng passes labels to IntlObj with the
 * un.asyacc bundle name.
 */
package un.accounts.cashOthOut.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.cashOthOut.C_cashOthOut;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashOthOut
	extends KVisualDocument
	implements C_cashOthOut, Zoomable
{
	private static final long serialVersionUID = 1L;

	/** Creates new VD_cashOthOut */
    public VD_cashOthOut()
    {
        setTitle(lng("Cash Other Out"));
    }




	public void initializeForms()
	{
		addForm(new VF_cashOthOut());
	}


	static public String lng(String s)
		{return IntlObj.createMessage("un.asyacc",s);}
}
