package un.accounts.MngTrsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MngTrsAcc extends KVisualDocument implements C_MngTrsAcc, Zoomable { 

	private static final long serialVersionUID = 1L;

	public VD_MngTrsAcc() {
		super();
		setTitle(lng("Management of Transit Guarantee Account"));
	}

	@Override
	public void initializeForms() {
		addForm(new VF_MngTrsAcc());
		addForm(new VF_MngTrsAccSummary());
	}

	/***
	 *
	 * @param key
	 *            Shortcut for IntlObj.createMesage. This method is used to
	 *            translate Strings in the GUI-Component.
	 */
	public static String lng(final String key) {
		return IntlObj.createMessage("un.asyacc", key);
	}

}
