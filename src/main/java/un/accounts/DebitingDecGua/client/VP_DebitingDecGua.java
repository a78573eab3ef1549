/*
 * Builds the single 920 by 370 page of the debiting screen: labels and fields are placed at fixed
 * pixel positions, facets bind each field to a document data element with a format, and the rules
 * pass then disables the fields the user must not type into. The customs office fields are bound
 * one of two ways. If the office code is enabled and a transaction exists, the server returns the
 * user's authorised offices, and the combo boxes only offer those. Otherwise they fall back to the
 * full office table.
 */
package un.accounts.DebitingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.accounts.DebitingDecGua.D_DebitingDecGua;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_DebitingDecGua extends AWVisualTemplate implements
		C_DebitingDecGua {
	private static final long serialVersionUID = 1L;

	/**
	 * Fields come from the shared pool and are transient, so Java serialization skips them along
	 * with the page.
	 */
	private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();

	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();

	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();

	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();

	private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
	private transient ElfField Fld_WtdAmt = elfFieldPool.getElfField();

	private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
	private transient ElfField Fld_CurBal = elfFieldPool.getElfField();

	public VP_DebitingDecGua() {
		// The 920 by 370 size matches the coordinates used below. The right column starts at x 480
		// and the balance border ends at y 370.
		super("asyacc", 920, 370);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Debiting Declarant Guarantee Acount"));

		// An untitled border around the right-hand column: customs office, guarantee amount and
		// withdrawn amount.
		addTitledBorder(470, 55, 445, 205, "");

		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Declarant"));
		add(20, 130, 150, 20, lng("Name and Address"));

		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 240, 20, lng("Maximum Authorised Guarantee"));
		add(480, 180, 150, 20, lng("Withdrawn Amount"));

		addTitledBorder(10, 290, 905, 80, lng("Account Balance"));
		add(20, 320, 150, 20, lng("Previous Balance"));
		add(480, 320, 150, 20, lng("Current Balance"));

		// Each field sits 20 pixels below its label from above, so moving a label means moving its
		// field too.
		add(20, 100, 155, 20, Fld_GuaCod, lng("Guarantee Account Code"));
		add(240, 100, 155, 20, Fld_HolCod, lng("Declarant Code"));

		add(20, 150, 375, 20, Fld_HolName, lng("Declarant Name"));
		add(20, 170, 375, 75, Ftx_HolAdd, lng("Declarant Address"));

		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));

		add(480, 150, 200, 20, Fld_CurAmt,
				lng("Current Guarantee Amount"));
		add(480, 200, 200, 20, Fld_WtdAmt, lng("Withdrawn Amount"));

		add(20, 340, 200, 20, Fld_PreBal, lng("Previous Balance"));
		add(480, 340, 200, 20, Fld_CurBal, lng("Current Balance"));

	}

	public void initFacets() {
		D_DebitingDecGua doc = (D_DebitingDecGua) getDocument();

		addFacetText(Fld_GuaCod, ds("GUA").de("COD"), "AccHolCod");
		// Besides the format, the holder code keeps an input history under the key "history8a".
		addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"), "UX17",
				"history8a");
		addFacetText(Fld_HolName, ds("GUA").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("GUA").de("ADD"), "X110*3*35");

		// Restrict the customs office choice to the offices the user is authorised for
		String[] value = null;
		Data data = new Data();
		// The server call is made only when the office code can be edited and a transaction is
		// open. For a read-only document the list is never fetched.
		if (ds("IDE").de("COD").isEnabled()
				&& doc.getTransaction() != null) {
			TransactionEvent te = getDocument().applyMiddleEvent(
					3054, new DataSet());
			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos = result.de(
						"User authorized customs offices").getString(
						"").trim();
				// An empty reply leaves value null, which later selects the unrestricted binding.
				// A reply such as "A,B" becomes {"A","B"}.
				if (!usrAuthorizedCuos.equals("")) {
					value = usrAuthorizedCuos.split(",");
				}
				if (value != null && value.length > 0)
					data.tryToSetContent(value);
			}
		}
		// Restricted binding. Both combos share the same allowed-code list, with code taken from
		// column 0 of UN_CUO_TAB and name from column 3.
		if (ds("IDE").de("COD").isEnabled()
				&& value != null) {
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE")
					.de("COD"),
					new RestrictHTComboBoxModelMultipleData(data, doc.ht(
							"UN_CUO_TAB", 0),
							FormatDictionary.getInstance().getLookupFormat(
									"CUO_CODNAM"), "CUO_COD"),
					"CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE")
					.de("NAM"),
					new RestrictHTComboBoxModelMultipleData(data, doc.ht(
							"UN_CUO_TAB", 3),
							FormatDictionary.getInstance().getLookupFormat(
									"CUO_NAM"), "CUO_NAM"),
					"CUO_NAM", null);
		} else {
			// Unrestricted binding: the code combo offers the whole office table and the name is a
			// plain text field.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"),
					doc.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}

		addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"), "NMU");
		addFacetNumeric(Fld_WtdAmt, ds("AMT").de("WTD"), "NMU");

		addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"), "NMU");
		addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"), "NMU");
	}

	public void initRules() {

		// The holder code is disabled because R_GetPrevBalance fills it from the server. Only the
		// guarantee code, the office code and the withdrawn amount stay editable.
		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		Fld_CurAmt.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);

	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
