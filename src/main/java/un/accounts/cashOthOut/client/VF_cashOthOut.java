/*
 * Defines the "General" form for this document. initializePages adds one VP_cashOthOut page, and
 * isTabbedPaneAlwaysVisible returns false for this single-page form.
 */
package un.accounts.cashOthOut.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

 public class VF_cashOthOut
	extends VisualForm
{
	private static final long serialVersionUID = 1L;

	/** Creates new VF_cashOthOut */
    public VF_cashOthOut()
    {
        setName(lng("General"));

    }


    public void initializePages()
    {
        addPage(new VP_cashOthOut());
    }

    public boolean isTabbedPaneAlwaysVisible()
	{
    	return false;
    }


	static public String lng(String s)
		{return IntlObj.createMessage("un.asyacc",s);}

}
