package un.accounts.MngTrsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

/***********************************************************
 * @h2 {{name}} Transit Guarantee Account Management
 * 
 * @h1 {{description}} This page is for management of Transit
 *     Guarantee Accounts.
 * 
 * @h3 {{Data}} The account code, the type of the account (code and name),
 *     the principal code, the name and address of the account holder, the
 *     balance check flag, the period of validity (begin and end), the status
 *     of the account, the maximum authorized guarantee amount and
 *     information text about the guarantee.
 ***********************************************************/
public class VP_MngTrsAcc extends AWVisualTemplate implements C_MngTrsAcc {
	private static final long serialVersionUID = 1L;

	/**
	 * Fld_HolNam Name of the Account Holder: ds(ACC) -> ds(OWN) -> de(NAM).
	 * See D_MngTrsAcc.
	 */
	private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
	/**
	 * Fld_BegDat Date of beginning of the valid period of the account:
	 * ds(ACC) -> ds(DAT) -> de(BEG). See D_MngTrsAcc.
	 */
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();

	/**
	 * Fld_EndDat End Date of the valid period of the account: ds(ACC) ->
	 * ds(DAT) -> de(END). See D_MngTrsAcc.
	 */
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();

	/**
	 * Fld_PriCod Guarantee Principal Code: ds(ACC) -> ds(OWN) -> de(PRI). See
	 * D_MngTrsAcc.
	 */
	private transient ElfField Fld_PriCod = elfFieldPool.getElfField();
	/**
	 * Fld_AccCod Guarantee Account Code: ds(ACC) -> de(COD). See D_MngTrsAcc.
	 */
	private transient ElfField Fld_AccCod = elfFieldPool.getElfField();
	/**
	 * Fld_TypCod Guarantee Account Type Code: ds(ACC) -> ds(TYP) -> de(COD).
	 * See D_MngTrsAcc.
	 */
	private transient ElfField Fld_TypCod = elfFieldPool.getElfField();

	/**
	 * Fld_TypDsc Guarantee Account Type Description: ds(ACC) -> ds(TYP) ->
	 * de(DSC). See D_MngTrsAcc.
	 */
	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField();

	/**
	 * Fld_ChkBal Flag whether to check the balance: ds(ACC) -> de(BAL). See
	 * D_MngTrsAcc.
	 */
	private transient ElfField Fld_ChkBal = elfFieldPool.getElfField();
	/**
	 * Fld_Amount Amount Standard variable: ds(ACC) -> de(AMT), type: Numeric.
	 * See D_MngTrsAcc.
	 */
	private transient ElfField Fld_Amount = elfFieldPool.getElfField();

	/**
	 * Fld_Status Account status: ds(ACC) -> de(STA). See D_MngTrsAcc.
	 */
	private transient ElfField Fld_Status = elfFieldPool.getElfField();

	/**
	 * Ftx_AccInf Information about account: ds(ACC) -> de(INF). See
	 * D_MngTrsAcc.
	 */
	private transient ElfField Ftx_AccInf = elfFieldPool.getElfField();
	/**
	 * Ftx_HolAdd Address of the Account Holder: ds(ACC) -> ds(OWN) ->
	 * de(ADD). See D_MngTrsAcc.
	 */
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();

	public VP_MngTrsAcc( ) {
		super("asyacc", 920, 530);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls( ) {
		/** Page title */
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Transit Guarantee Account Management"));
		/** titled border around boxes */
		addTitledBorder(470, 55, 445, 125, "");

		/** labels drawing */
		add(20, 80, 150, 20, lng("Account Reference"));
		add(190, 80, 50, 20, lng("Type"));
		add(20, 130, 150, 20, lng("Principal"));
		add(20, 180, 150, 20, lng("Name and Address"));
		add(480, 80, 90, 20, lng("Valid From"));
		add(660, 80, 20, 20, lng("To"));
		add(480, 130, 85, 20, lng("Status"));
		add(660, 130, 253, 20, lng("Maximum Authorized Guarantee"));

		addTitledBorder(470, 210, 445, 80, lng("Check Account Balance"));

		addTitledBorder(10, 320, 905, 210, lng("Information"));

		/** Field Creation */
		add(20, 100, 150, 20, Fld_AccCod, lng("Account Code"));
		add(190, 100, 30, 20, Fld_TypCod, lng("Type of Account"));
		add(240, 100, 150, 20, Fld_TypDsc, lng("Name of Account"));
		add(20, 150, 150, 20, Fld_PriCod, lng("Principal Code"));
		add(20, 200, 370, 20, Fld_HolNam, lng("Account Owner Name"));
		add(20, 220, 370, 75, Ftx_HolAdd, lng("Account Owner Address"));
		add(480, 100, 100, 20, Fld_BegDat, lng("Begin date of Validity"));
		add(660, 100, 100, 20, Fld_EndDat, lng("End date of Validity"));
		add(480, 150, 150, 20, Fld_Status, lng("Status"));
		add(660, 150, 240, 20, Fld_Amount, lng("Amount"));
		add(480, 240, 150, 20, Fld_ChkBal, lng("Active"));
		add(20, 350, 880, 170, Ftx_AccInf, lng("Information"));
	}

	@Override
	public void initFacets( ) {
		D_MngTrsAcc doc = (D_MngTrsAcc) getDocument();
		/** account, type and owner facets */
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		addFacetHistorize(Fld_PriCod, doc.ds("ACC").ds("OWN").de("PRI"),
				doc.ht("UN_PRP_TAB", 0), "PRP_CODNAM");

		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");
		addFacetCheckBox(Fld_ChkBal, doc.ds("ACC").de("BAL"));
		/** date facets */
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("DAT").de("END"), "Date");
		addFacetText(Fld_Status, doc.ds("ACC").de("STA"), "AN17");
		addFacetNumeric(Fld_Amount, doc.ds("ACC").de("AMT"), "NMU");
		addFacetMemo(Ftx_AccInf, doc.ds("ACC").de("INF"));
	}

	@Override
	public void initRules( ) {
		Fld_HolNam.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_TypCod.setEnabled(false);
		Fld_TypDsc.setEnabled(false);
		Fld_Status.setEnabled(false);
	}

	/***
	 * 
	 * @param key
	 *            Shortcut for IntlObj.createMesage. This method is used to
	 *            translate Strings in the GUI-Component.
	 */
	private static String lng(final String key) {
		return IntlObj.createMessage("un.asyacc", key);
	}
}
