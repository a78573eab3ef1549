/*
 * Lays out and binds the general page of a credit account. initVisualControls places caption
 * labels, titled borders and input fields by absolute coordinates, and initFacets then binds each
 * field to a D_MngCreAcc element with an input format. initRules disables the fields the user must
 * not type into. The fields come from the shared elfFieldPool and are transient, so they are not
 * serialized with the page.
 */
package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngCreAcc extends AWVisualTemplate implements C_MngCreAcc
{
	private static final long serialVersionUID = 1L;

	private transient ElfField Fld_AccCod = elfFieldPool.getElfField(); // account code
	private transient ElfField Fld_DecCod = elfFieldPool.getElfField(); // owner: declarant
	private transient ElfField Fld_CmpCod = elfFieldPool.getElfField(); // owner: company
	private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	private transient ElfField Fld_Status = elfFieldPool.getElfField();
	private transient ElfField Fld_Amount = elfFieldPool.getElfField();
	private transient ElfField Fld_BnkNbr = elfFieldPool.getElfField(); // bank account number
	private transient ElfField Fld_BnkCod = elfFieldPool.getElfField();
	private transient ElfField Fld_BnkNam = elfFieldPool.getElfField();
	private transient ElfField Fld_BraCod = elfFieldPool.getElfField(); // bank branch
	private transient ElfField Fld_BraNam = elfFieldPool.getElfField();
	private transient ElfField Fld_DlyDec = elfFieldPool.getElfField(); // payment delays
	private transient ElfField Fld_DlySta = elfFieldPool.getElfField();
	private transient ElfField Ftx_AccInf = elfFieldPool.getElfField();

	public VP_MngCreAcc()
	{
		// The 920 passed here equals the title stripe width. The right-column and bottom borders
		// both end at x 915 (470+445 and 10+905), and the Information border ends at y 535
		// (390+145), within the 540.
		super("asyacc", 920, 540);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Credit Account Management"));

		addTitledBorder(470, 55, 445, 125, "");
		addTitledBorder(470, 190, 445, 110, lng("Bank"));
		addTitledBorder(470, 310, 445, 70, lng("Payment Delays (days)"));
		addTitledBorder(10, 390, 905, 145, lng("Information"));

		// owner
		add(20,80,150,20, lng("Account Reference"));
		// Each caption sits 20 pixels above its field at the same x; for example, "Declarant" is
		// at 20,130 and Fld_DecCod is at 20,150. Moving a caption means moving its field too.
		add(20,130,150,20, lng("Declarant"));
		add(200,130,150,20, lng("Company"));
		add(20,180,150,20, lng("Name and Address"));

		// validity, status, amount
		add(480,80,90,20, lng("Valid From"));
		add(660,80,20,20, lng("To"));
		add(480,130,85,20, lng("Status"));
		add(660,130,253,20, lng("Maximum Authorized Amount"));

		// bank
		add(480,205,150,20, lng("Account Number"));
		add(660,205,150,20, lng("Bank"));
		add(480,250,150,20, lng("Branch"));

		// delays
		add(480,330,150,20, lng("Declarations"));
		add(660,330,150,20, lng("Statements"));

		add(20,100,150,20,Fld_AccCod, lng("Account Code"));
		add(20,150,150,20,Fld_DecCod, lng("Declarant Code"));
		add(200,150,150,20,Fld_CmpCod, lng("Company Code"));
		add(20,200,370,20,Fld_HolNam, lng("Account Owner Name"));
		add(20,220,370,75,Ftx_HolAdd, lng("Account Owner Address"));

		add(480,100,100,20,Fld_BegDat, lng("Begin Date of Validity"));
		add(660,100,100,20,Fld_EndDat, lng("End Date of Validity"));
		add(480,150,150,20,Fld_Status, lng("Status"));
		add(660,150,240,20,Fld_Amount, lng("Amount"));

		add(480,225,150,20,Fld_BnkNbr, lng("Bank Account Number"));
		add(660,225,80,20,Fld_BnkCod, lng("Bank Code"));
		add(745,225,160,20,Fld_BnkNam, lng("Bank Name"));
		add(480,270,100,20,Fld_BraCod, lng("Branch Code"));
		add(590,270,315,20,Fld_BraNam, lng("Branch Name"));

		add(480,350,100,20,Fld_DlyDec, lng("Delay for Declarations"));
		add(660,350,100,20,Fld_DlySta, lng("Delay for Statements"));

		// The Information memo spans y 415 to 525, inside its border, which ends at 535.
		add(20,415,880,110,Ftx_AccInf, lng("Information"));
	}

	public void initFacets()
	{
		// The cast requires the page's document to be a D_MngCreAcc; any other document type
		// throws ClassCastException before any field is bound.
		D_MngCreAcc doc = (D_MngCreAcc) this.getDocument();

		addFacetText(Fld_AccCod, doc.ds(ACC).de(COD), "AccHolCod");
		addFacetText(Fld_DecCod, doc.ds(ACC).ds(OWN).de(DEC), "DecCod");
		addFacetText(Fld_CmpCod, doc.ds(ACC).ds(OWN).de(CMP), "CmpCod");
		addFacetText(Fld_HolNam, doc.ds(ACC).ds(OWN).de(NAM), "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds(ACC).ds(OWN).de(ADD), "X110*3*35");

		addFacetDate(Fld_BegDat, doc.ds(ACC).ds(DAT).de(BEG), "Date");
		addFacetDate(Fld_EndDat, doc.ds(ACC).ds(DAT).de(END), "Date");
		addFacetText(Fld_Status, doc.ds(ACC).de(STA), "AN17");
		// The amount is bound with a positive numeric facet here. The summary page binds the same
		// ACC/AMT element with a plain numeric facet.
		addFacetNumericPositive(Fld_Amount, doc.ds(ACC).de(AMT), "NMU");

		addFacetText(Fld_BnkNbr, doc.ds(ACC).ds(BNK).de(NBR), "AN35");
		// Bank code and bank name are both bound to the UN_BNK_TAB table, with 0 as the second
		// argument for the code and 3 for the name.
		addFacetHistorize(Fld_BnkCod, doc.ds(ACC).ds(BNK).de(COD), doc.ht("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetHistorize(Fld_BnkNam, doc.ds(ACC).ds(BNK).de(NAM), doc.ht("UN_BNK_TAB", 3), "BNK_NAM");
		addFacetText(Fld_BraCod, doc.ds(ACC).ds(BNK).ds(BRA).de(COD), "AN17");
		addFacetText(Fld_BraNam, doc.ds(ACC).ds(BNK).ds(BRA).de(NAM), "AN35");

		// These are the delay elements under DLY. They are distinct from the owner's declarant DEC
		// and the account status STA bound above.
		addFacetText(Fld_DlyDec, doc.ds(ACC).ds(DLY).de(DEC), "N3");
		addFacetText(Fld_DlySta, doc.ds(ACC).ds(DLY).de(STA), "N3");

		// The information memo is bound without a format string, unlike the owner address memo.
		addFacetMemo(Ftx_AccInf, doc.ds(ACC).de(INF));
	}

	public void initRules()
	{
		Fld_HolNam.setEnabled(false); // filled from the declarant or the company
		Ftx_HolAdd.setEnabled(false);
		Fld_Status.setEnabled(false); // set by Activate / Suspend
	}

	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}

}
