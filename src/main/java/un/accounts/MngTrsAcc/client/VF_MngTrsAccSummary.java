package un.accounts.MngTrsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngTrsAccSummary extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_MngTrsAccSummary( ) {
		setName(lng("Account Summary"));
	}

	@Override
	public void initializePages( ) {
		addPage(new VP_MngTrsAccSummary( ));
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible( ) {
		return false;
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
