package un.accounts.serial.lettering.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Lettering extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_Lettering() {
		super();
		setName(VD_Lettering.lng("Serial letters"));
	}

	public void initializePages() {
		addPage(new VP_Lettering());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}
	
	/**
	 * Localization method for string property name.
	 * @param property the pr0operty path for the string representation of 
	 * message in selected language
	 * @return string in selected language
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
