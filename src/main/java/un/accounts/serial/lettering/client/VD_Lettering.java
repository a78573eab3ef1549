package un.accounts.serial.lettering.client;

import so.i18n.IntlObj;
import so.kernel.client.KLookupModel;
import so.kernel.client.Zoomable;

import un.accounts.serial.lettering.C_Lettering;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_Lettering extends KVisualDocument implements
		C_Lettering, Zoomable {
	private static final long serialVersionUID = 1L;
	public KLookupModel CUO_COD_lookup = new KLookupModel("CUO_COD", 7);
	public KLookupModel CUO_NAM_lookup = new KLookupModel("CUO_NAM", 35);

	public VD_Lettering() {
		super();
		setTitle(lng("Receipt Lettering"));
		CUO_COD_lookup.addColumn("CUO_COD", 50);
		CUO_COD_lookup.addColumn("CUO_NAM",200);
		CUO_NAM_lookup.addColumn("CUO_NAM",200);
	}

	public void initializeForms() {
		addForm(new VF_Lettering());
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
