/*
 * Builds a Swing data-entry form for a credit declaration payment and binds its fields to the
 * document's data sets. initVisualControls places captions, titled borders and a fixed grid of
 * fields: an account and receipt header, ten declaration rows, five other-duty rows, five
 * means-of-payment rows and a tax table at the bottom. initFacets connects every field to a data
 * element, reading entries 1 to 10 of SAD and 1 to 5 of OTH and MOP, and may narrow the
 * customs-office lookups to offices returned by a server event. initRules then disables the
 * derived and read-only fields. The tax table is built lazily by getTableTax, which must run
 * before initTaxTableFacets uses tableTax.
 */
package un.accounts.creditDeclIn.client;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditDecl;
import un.accounts.creditDeclIn.DS_creditMop;
import un.accounts.creditDeclIn.DS_creditOth;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

/**
 * Panel for the credit declaration form; helpers such as add, addFacetText, ds, de and
 * elfFieldPool are inherited, not declared here.
 */
public class VP_creditDeclIn extends AWVisualTemplate implements C_creditDeclIn  {
    private static final long serialVersionUID = 1L;
    /**
     * Every ElfField below is taken from elfFieldPool when the panel is constructed;
     * initVisualControls gives it a position and caption and initFacets binds it to data. Lbl_1
     * gets a label binding in initFacets but no add call in initVisualControls.
     */
    private transient ElfField Lbl_1 = elfFieldPool.getElfField();
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	/**
	 * Ftx_HolAdd is bound with addFacetMemo and laid out 80 high, against 20 for single-line
	 * fields, so it shows several lines of address.
	 */
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	/**
	 * Fields named Fcx_ here are bound with addFacetHistorize to a lookup table in initFacets,
	 * unlike the Fld_ text fields beside them.
	 */
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();
	/**
	 * Declaration rows use suffixes 1 to 10; suffix n is bound to entry sds_sad.at(n) and laid out
	 * at y = 340 + 30*(n-1), so row 7 sits at 340 + 180 = 520.
	 */
	private transient ElfField Fld_DecRefYear1 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear2 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear3 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear4 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear5 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear6 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear7 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear8 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear9 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRefYear10 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef1= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef2 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef3= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef4= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef5= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef6= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef7 = elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef8= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef9= elfFieldPool.getElfField();
	private transient ElfField Fld_DecRef10= elfFieldPool.getElfField();
	/**
	 * The AssRef year, serial and number fields carry either "Registration" or "Assessment"
	 * captions, chosen by a configuration property in initVisualControls.
	 */
	private transient ElfField Fld_AssRefYear1= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear2= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear3= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear4= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear5 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear6= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear7= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear8= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear9= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefYear10= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial1= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial2= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial3= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial4= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial5= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial6= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial7 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial8 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial9= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefSerial10= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber1= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber2= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber3= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber4= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber5= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber6 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber7 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber8 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber9= elfFieldPool.getElfField();
	private transient ElfField Fld_AssRefNber10= elfFieldPool.getElfField();
	private transient ElfField Fld_Model1= elfFieldPool.getElfField();
	private transient ElfField Fld_Model2= elfFieldPool.getElfField();
	private transient ElfField Fld_Model3= elfFieldPool.getElfField();
	private transient ElfField Fld_Model4= elfFieldPool.getElfField();
	private transient ElfField Fld_Model5= elfFieldPool.getElfField();
	private transient ElfField Fld_Model6 = elfFieldPool.getElfField();
	private transient ElfField Fld_Model7 = elfFieldPool.getElfField();
	private transient ElfField Fld_Model8 = elfFieldPool.getElfField();
	private transient ElfField Fld_Model9= elfFieldPool.getElfField();
	private transient ElfField Fld_Model10= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount1= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount2= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount3= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount4= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount5= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount6= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount7= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount8 = elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount9= elfFieldPool.getElfField();
	private transient ElfField Fld_AssAmount10= elfFieldPool.getElfField();
	/**
	 * Read-only total bound to AMT/SAD, shown under the ten declaration rows.
	 */
	private transient ElfField Fld_TotalDec= elfFieldPool.getElfField();
	/**
	 * Other-duty rows use suffixes 1 to 5; suffix n is bound to OTH entry n and laid out at y =
	 * 730 + 30*(n-1), so row 5 sits at 730 + 120 = 850.
	 */
	private transient ElfField Fcx_TaxCod1 = elfFieldPool.getElfField();
	private transient ElfField Fcx_TaxCod2= elfFieldPool.getElfField();
	private transient ElfField Fcx_TaxCod3= elfFieldPool.getElfField();
	private transient ElfField Fcx_TaxCod4= elfFieldPool.getElfField();
	private transient ElfField Fcx_TaxCod5= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam1= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam2 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam3 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam4= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam5= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc1= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc2= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc3= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc4= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc5= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt1= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt2= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt3= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt4= elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt5 = elfFieldPool.getElfField();
	private transient ElfField Fld_TotTax = elfFieldPool.getElfField();
	/**
	 * Means-of-payment rows use suffixes 1 to 5, bound to MOP entry n and laid out at y = 970 +
	 * 30*(n-1), so row 4 sits at 1060.
	 */
	private transient ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod3 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod4= elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod5= elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam2= elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam3= elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam4= elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam5= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef1= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef2= elfFieldPool.getElfField();	
	private transient ElfField Fld_MopRef3= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef4= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef5= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk2= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk3= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk4= elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk5= elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt2= elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt3= elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt4= elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt5= elfFieldPool.getElfField();
	private transient ElfField Fld_TotAmtMop= elfFieldPool.getElfField();
	/**
	 * Both stay null until getTableTax runs; initTaxTableFacets dereferences tableTax directly.
	 */
	private transient KTable tableTax;
	private transient JScrollPane spTax;
	
	/**
	 * Widths of the Tax Code, Tax Name and Amount columns in the order of columnNames; their sum
	 * of 880 fits inside the 885-wide scroll pane that getTableTax adds.
	 */
	private transient int[] table_columnsTax = new int[] { 250, 250, 380 };
	/**
	 * One alignment per column in the same order as table_columnsTax, so the Amount column is
	 * right-aligned; both arrays go to customizeTable after the facet is added.
	 */
	private int[] table_alignTax = new int[] { SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT };
	
	/**
	 * The size passed here matches the layout: the title stripe is 920 wide and the last border
	 * starts at y 1160 with height 290, ending at 1450.
	 */
	public VP_creditDeclIn() {
		super("asyacc", 920, 1450);
		initVisualControlsI18n();
	}
	
	/**
	 * Lays out captions and fields; in every add call the four ints are x, y, width and height,
	 * and the caption string comes last.
	 */
	public void initVisualControls() {
		// Creating the table first puts its scroll pane at y 1190 inside the "Details per Taxes"
		// border added below. It also guarantees tableTax is non-null when initTaxTableFacets
		// runs.
		getTableTax();
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Credit Declaration Payment Form"));

		// Untitled frame from x 470 to 915 and y 55 to 260, enclosing the customs office, receipt
		// and amount collected fields on the right.
		addTitledBorder(470, 55, 445, 205, "");
		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Account Holder"));
		add(20, 130, 150, 20, lng("Name and Address"));
		
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 200, 20, lng("Receipt Identification"));
		add(800, 130, 50, 20, lng("Date"));
		add(550, 230, 150, 20, lng("Amount Collected:"));
		// Border from y 290 to 640 around the ten declaration rows, which run from y 340 to 610 in
		// steps of 30.
		addTitledBorder(10, 290, 905, 350, lng("Declarations"));
		add(20, 320, 180, 20, lng("Declarant Reference"));
		
		// Only a value equal to "Y" after trimming and ignoring case selects the Registration
		// captions; null, empty or any other value keeps the Assessment wording. For example " y "
		// selects Registration and "N" does not.
		String bySadReferenceStr = GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup");
		if ((bySadReferenceStr != null) && (bySadReferenceStr.trim().equalsIgnoreCase("Y"))){
			add(320, 320, 180, 20, lng("Registration Reference"));
		} else {
			add(320, 320, 180, 20, lng("Assessment Reference"));
		}
		
		add(640, 320, 100, 20, lng("Model"));
		add(760, 320, 200, 20, lng("Assessed Amount"));
		// Placed at y 650, one step below the tenth row at 610, level with Fld_TotalDec.
		add(460, 650, 225, 20, lng("Total Amount for Declarations:"));
		// Border from y 680 to 880 around the five other-duty rows at y 730 to 850.
		addTitledBorder(10, 680, 905, 200, lng("Other Duties, Fees and Taxes"));
		add(20, 710, 50, 20, lng("Code"));
		add(80, 710, 150, 20, lng("Description"));
		add(340, 710, 150, 20, lng("Reference"));
		add(760, 710, 150, 20, lng("Amount"));
		add(640, 890, 50, 20, lng("Total:"));
		// Border from y 920 to 1120 around the five means-of-payment rows at y 970 to 1090.
		addTitledBorder(10, 920, 905, 200, lng("Means of Payment"));
		add(20, 950, 50, 20, lng("Code"));
		add(70, 950, 150, 20, lng("Description"));
		add(340, 950, 150, 20, lng("Reference"));
		add(540, 950, 150, 20, lng("Bank Code"));
		add(760, 950, 150, 20, lng("Amount"));
		add(510, 1130, 180, 20, lng("Total Amount Collected:"));
        // Frames the tax table; the scroll pane from getTableTax spans y 1190 to 1440 inside this
        // border, which ends at 1450.
        addTitledBorder(10, 1160, 905, 290, lng("Details per Taxes"));

        
		// From here each field is placed, with a localized caption as the last argument.
		add(480, 100, 60, 20, Fcx_CustOffCod,lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam,lng("Customs Office Name"));
		// Receipt year, serial, number and date share one line at y 150 under the "Receipt
		// Identification" and "Date" captions.
		add(480, 150, 60, 20, Fld_RcptYear,lng("Receipt Year"));
		add(560, 150, 20, 20, Fld_RcptSer,lng("Receipt Serial"));
		add(600, 150, 160, 20, Fld_RcptNber,lng("Receipt Number"));
		add(800, 150, 100, 20, Fld_RcptDate,lng("Receipt Date"));
		add(740, 230, 160, 20, Fld_AmtPaid,lng("Amount Collected"));
		add(20, 100, 155, 20, Fld_CreCod,lng("Account Reference"));
		add(240, 100, 155, 20, Fld_HolCod,lng("Account Holder Code"));
		add(20, 150, 375, 20, Fld_HolName,lng("Holder Name"));
		// The memo sits under the holder name and spans 375 by 80, inside the left part of the
		// header.
		add(20, 170, 375, 80, Ftx_HolAdd,lng("Holder Address"));
		// Declarant year column at x 20, rows every 30 pixels from y 340.
		add(20, 340, 50, 20, Fld_DecRefYear1,lng("Declarant Reference Year 1"));
		add(20, 370, 50, 20, Fld_DecRefYear2,lng("Declarant Reference Year 2"));
		add(20, 400, 50, 20, Fld_DecRefYear3,lng("Declarant Reference Year 3"));
		add(20, 430, 50, 20, Fld_DecRefYear4,lng("Declarant Reference Year 4"));
		add(20, 460, 50, 20, Fld_DecRefYear5,lng("Declarant Reference Year 5"));
		add(20, 490, 50, 20, Fld_DecRefYear6,lng("Declarant Reference Year 6"));
		add(20, 520, 50, 20, Fld_DecRefYear7,lng("Declarant Reference Year 7"));
		add(20, 550, 50, 20, Fld_DecRefYear8,lng("Declarant Reference Year 8"));
		add(20, 580, 50, 20, Fld_DecRefYear9,lng("Declarant Reference Year 9"));
		add(20, 610, 50, 20, Fld_DecRefYear10,lng("Declarant Reference Year 10"));
		// Declarant reference number column at x 80, to the right of the year column.
		add(80, 340, 160, 20, Fld_DecRef1,lng("Declarant Reference Number 1"));
		add(80, 370, 160, 20, Fld_DecRef2,lng("Declarant Reference Number 2"));
		add(80, 400, 160, 20, Fld_DecRef3,lng("Declarant Reference Number 3"));
		add(80, 430, 160, 20, Fld_DecRef4,lng("Declarant Reference Number 4"));
		add(80, 460, 160, 20, Fld_DecRef5,lng("Declarant Reference Number 5"));
		add(80, 490, 160, 20, Fld_DecRef6,lng("Declarant Reference Number 6"));
		add(80, 520, 160, 20, Fld_DecRef7,lng("Declarant Reference Number 7"));
		add(80, 550, 160, 20, Fld_DecRef8,lng("Declarant Reference Number 8"));
		add(80, 580, 160, 20, Fld_DecRef9,lng("Declarant Reference Number 9"));
		add(80, 610, 160, 20, Fld_DecRef10,lng("Declarant Reference Number 10"));

		// Same test as above, repeated so the field captions match the column caption chosen
		// earlier. Both branches put every AssRef field at the same x, y and size, and only the
		// caption text and the order of calls differ. Any change to position or size must
		// therefore be made in both branches.
		if ((bySadReferenceStr != null) && (bySadReferenceStr.trim().equalsIgnoreCase("Y"))){
			add(320, 340, 50, 20, Fld_AssRefYear1,lng("Registration Reference Year 1"));
			add(320, 370, 50, 20, Fld_AssRefYear2,lng("Registration Reference Year 2"));
			add(320, 400, 50, 20, Fld_AssRefYear3,lng("Registration Reference Year 3"));
			add(320, 430, 50, 20, Fld_AssRefYear4,lng("Registration Reference Year 4"));
			add(320, 460, 50, 20, Fld_AssRefYear5,lng("Registration Reference Year 5"));							
			add(380, 340, 20, 20, Fld_AssRefSerial1,lng("Registration Reference Serial 1"));
			add(380, 370, 20, 20, Fld_AssRefSerial2,lng("Registration Reference Serial 2"));
			add(380, 400, 20, 20, Fld_AssRefSerial3,lng("Registration Reference Serial 3"));
			add(380, 430, 20, 20, Fld_AssRefSerial4,lng("Registration Reference Serial 4"));
			add(380, 460, 20, 20, Fld_AssRefSerial5,lng("Registration Reference Serial 5"));	
			add(410, 340, 160, 20, Fld_AssRefNber1,lng("Registration Reference Number 1"));
			add(410, 370, 160, 20, Fld_AssRefNber2,lng("Registration Reference Number 2"));
			add(410, 400, 160, 20, Fld_AssRefNber3,lng("Registration Reference Number 3"));
			add(410, 430, 160, 20, Fld_AssRefNber4,lng("Registration Reference Number 4"));
			add(410, 460, 160, 20, Fld_AssRefNber5,lng("Registration Reference Number 5"));							
			add(320, 490, 50, 20, Fld_AssRefYear6,lng("Registration Reference Year 6"));
			add(320, 520, 50, 20, Fld_AssRefYear7,lng("Registration Reference Year 7"));
			add(320, 550, 50, 20, Fld_AssRefYear8,lng("Registration Reference Year 8"));
			add(320, 580, 50, 20, Fld_AssRefYear9,lng("Registration Reference Year 9"));
			add(320, 610, 50, 20, Fld_AssRefYear10,lng("Registration Reference Year 10"));							
			add(380, 490, 20, 20, Fld_AssRefSerial6,lng("Registration Reference Serial 6"));
			add(380, 520, 20, 20, Fld_AssRefSerial7,lng("Registration Reference Serial 7"));
			add(380, 550, 20, 20, Fld_AssRefSerial8,lng("Registration Reference Serial 8"));
			add(380, 580, 20, 20, Fld_AssRefSerial9,lng("Registration Reference Serial 9"));
			add(380, 610, 20, 20, Fld_AssRefSerial10,lng("Registration Reference Serial 10"));
			add(410, 490, 160, 20, Fld_AssRefNber6,lng("Registration Reference Number 6"));
			add(410, 520, 160, 20, Fld_AssRefNber7,lng("Registration Reference Number 7"));
			add(410, 550, 160, 20, Fld_AssRefNber8,lng("Registration Reference Number 8"));
			add(410, 580, 160, 20, Fld_AssRefNber9,lng("Registration Reference Number 9"));
			add(410, 610, 160, 20, Fld_AssRefNber10,lng("Registration Reference Number 10"));							 			  
		} else {
			// Assessment wording, used whenever the property is absent or not "Y".
			add(320, 340, 50, 20, Fld_AssRefYear1,lng("Assessment Reference Year 1"));
			add(320, 370, 50, 20, Fld_AssRefYear2,lng("Assessment Reference Year 2"));
			add(320, 400, 50, 20, Fld_AssRefYear3,lng("Assessment Reference Year 3"));
			add(320, 430, 50, 20, Fld_AssRefYear4,lng("Assessment Reference Year 4"));
			add(320, 460, 50, 20, Fld_AssRefYear5,lng("Assessment Reference Year 5"));
			add(320, 490, 50, 20, Fld_AssRefYear6,lng("Assessment Reference Year 6"));
			add(320, 520, 50, 20, Fld_AssRefYear7,lng("Assessment Reference Year 7"));
			add(320, 550, 50, 20, Fld_AssRefYear8,lng("Assessment Reference Year 8"));
			add(320, 580, 50, 20, Fld_AssRefYear9,lng("Assessment Reference Year 9"));
			add(320, 610, 50, 20, Fld_AssRefYear10,lng("Assessment Reference Year 10"));
			add(380, 340, 20, 20, Fld_AssRefSerial1,lng("Assessment Reference Serial 1"));
			add(380, 370, 20, 20, Fld_AssRefSerial2,lng("Assessment Reference Serial 2"));
			add(380, 400, 20, 20, Fld_AssRefSerial3,lng("Assessment Reference Serial 3"));
			add(380, 430, 20, 20, Fld_AssRefSerial4,lng("Assessment Reference Serial 4"));
			add(380, 460, 20, 20, Fld_AssRefSerial5,lng("Assessment Reference Serial 5"));	
			add(380, 490, 20, 20, Fld_AssRefSerial6,lng("Assessment Reference Serial 6"));
			add(380, 520, 20, 20, Fld_AssRefSerial7,lng("Assessment Reference Serial 7"));
			add(380, 550, 20, 20, Fld_AssRefSerial8,lng("Assessment Reference Serial 8"));
			add(380, 580, 20, 20, Fld_AssRefSerial9,lng("Assessment Reference Serial 9"));
			add(380, 610, 20, 20, Fld_AssRefSerial10,lng("Assessment Reference Serial 10"));
			add(410, 340, 160, 20, Fld_AssRefNber1,lng("Assessment Reference Number 1"));
			add(410, 370, 160, 20, Fld_AssRefNber2,lng("Assessment Reference Number 2"));
			add(410, 400, 160, 20, Fld_AssRefNber3,lng("Assessment Reference Number 3"));
			add(410, 430, 160, 20, Fld_AssRefNber4,lng("Assessment Reference Number 4"));
			add(410, 460, 160, 20, Fld_AssRefNber5,lng("Assessment Reference Number 5"));							
			add(410, 490, 160, 20, Fld_AssRefNber6,lng("Assessment Reference Number 6"));
			add(410, 520, 160, 20, Fld_AssRefNber7,lng("Assessment Reference Number 7"));
			add(410, 550, 160, 20, Fld_AssRefNber8,lng("Assessment Reference Number 8"));
			add(410, 580, 160, 20, Fld_AssRefNber9,lng("Assessment Reference Number 9"));
			add(410, 610, 160, 20, Fld_AssRefNber10,lng("Assessment Reference Number 10"));
		}
		
		// Model and assessed amount columns at x 640 and 760, same row spacing as the references.
		add(640, 340, 40, 20, Fld_Model1,lng("Model 1"));
		add(640, 370, 40, 20, Fld_Model2,lng("Model 2"));
		add(640, 400, 40, 20, Fld_Model3,lng("Model 3"));
		add(640, 430, 40, 20, Fld_Model4,lng("Model 4"));
		add(640, 460, 40, 20, Fld_Model5,lng("Model 5"));
		add(640, 490, 40, 20, Fld_Model6,lng("Model 6"));
		add(640, 520, 40, 20, Fld_Model7,lng("Model 7"));
		add(640, 550, 40, 20, Fld_Model8,lng("Model 8"));
		add(640, 580, 40, 20, Fld_Model9,lng("Model 9"));
		add(640, 610, 40, 20, Fld_Model10,lng("Model 10"));
		add(760, 340, 140, 20, Fld_AssAmount1,lng("Amount 1"));
		add(760, 370, 140, 20, Fld_AssAmount2,lng("Amount 2"));
		add(760, 400, 140, 20, Fld_AssAmount3,lng("Amount 3"));
		add(760, 430, 140, 20, Fld_AssAmount4,lng("Amount 4"));
		add(760, 460, 140, 20, Fld_AssAmount5,lng("Amount 5"));
		add(760, 490, 140, 20, Fld_AssAmount6,lng("Amount 6"));
		add(760, 520, 140, 20, Fld_AssAmount7,lng("Amount 7"));
		add(760, 550, 140, 20, Fld_AssAmount8,lng("Amount 8"));
		add(760, 580, 140, 20, Fld_AssAmount9,lng("Amount 9"));
		add(760, 610, 140, 20, Fld_AssAmount10,lng("Amount 10"));
		// Total for the declaration rows, aligned under the amount column.
		add(740, 650, 160, 20, Fld_TotalDec,lng("Total for Declarations"));
		// Codes for the five other-duty rows, each bound in initFacets to a lookup in UN_ATI_TAB.
		add(20, 730, 50, 20, Fcx_TaxCod1,lng("Transaction Code 1"));
		add(20, 760, 50, 20, Fcx_TaxCod2,lng("Transaction Code 2"));
		add(20, 790, 50, 20, Fcx_TaxCod3,lng("Transaction Code 3"));
		add(20, 820, 50, 20, Fcx_TaxCod4,lng("Transaction Code 4"));
		add(20, 850, 50, 20, Fcx_TaxCod5,lng("Transaction Code 5"));
		add(80, 730, 220, 20, Fld_TaxNam1,lng("Transaction Description 1"));
		add(80, 760, 220, 20, Fld_TaxNam2,lng("Transaction Description 2"));
		add(80, 790, 220, 20, Fld_TaxNam3,lng("Transaction Description 3"));
		add(80, 820, 220, 20, Fld_TaxNam4,lng("Transaction Description 4"));
		add(80, 850, 220, 20, Fld_TaxNam5,lng("Transaction Description 5"));
		// Reference fields are 360 wide, wider than the MOP references, since these bind to AN35
		// elements and the MOP ones to AN17.
		add(340, 730, 360, 20, Fld_TaxDsc1,lng("Transaction Reference 1"));
		add(340, 760, 360, 20, Fld_TaxDsc2,lng("Transaction Reference 2"));
		add(340, 790, 360, 20, Fld_TaxDsc3,lng("Transaction Reference 3"));
		add(340, 820, 360, 20, Fld_TaxDsc4,lng("Transaction Reference 4"));
		add(340, 850, 360, 20, Fld_TaxDsc5,lng("Transaction Reference 5"));
		add(760, 730, 140, 20, Fld_TaxAmt1,lng("Amount 1"));
		add(760, 760, 140, 20, Fld_TaxAmt2,lng("Amount 2"));
		add(760, 790, 140, 20, Fld_TaxAmt3,lng("Amount 3"));
		add(760, 820, 140, 20, Fld_TaxAmt4,lng("Amount 4"));
		add(760, 850, 140, 20, Fld_TaxAmt5,lng("Amount 5"));
		// Total of the other-duty amounts at y 890, below the fifth row at 850.
		add(740, 890, 160, 20, Fld_TotTax,lng("Total for Other Payments"));
		// Means-of-payment codes at x 20, each bound to a lookup in UN_MOP_TAB.
		add(20, 970, 40, 20, Fcx_MopCod1,lng("Means of Payment Code 1"));
		add(20, 1000, 40, 20, Fcx_MopCod2,lng("Means of Payment Code 2"));
		add(20, 1030, 40, 20, Fcx_MopCod3,lng("Means of Payment Code 3"));
		add(20, 1060, 40, 20, Fcx_MopCod4,lng("Means of Payment Code 4"));
		add(20, 1090, 40, 20, Fcx_MopCod5,lng("Means of Payment Code 5"));
		add(70, 970, 230, 20, Fld_MopNam1,lng("Means of Payment Description 1"));
		add(70, 1000, 230, 20, Fld_MopNam2,lng("Means of Payment Description 2"));
		add(70, 1030, 230, 20, Fld_MopNam3,lng("Means of Payment Description 3"));
		add(70, 1060, 230, 20, Fld_MopNam4,lng("Means of Payment Description 4"));
		add(70, 1090, 230, 20, Fld_MopNam5,lng("Means of Payment Description 5"));
		add(340, 970, 160, 20, Fld_MopRef1,lng("Means of Payment Reference 1"));
		add(340, 1000, 160, 20, Fld_MopRef2,lng("Means of Payment Reference 2"));
		add(340, 1030, 160, 20, Fld_MopRef3,lng("Means of Payment Reference 3"));
		add(340, 1060, 160, 20, Fld_MopRef4,lng("Means of Payment Reference 4"));
		add(340, 1090, 160, 20, Fld_MopRef5,lng("Means of Payment Reference 5"));
		// Bank code fields are bound in initFacets to lookups in UN_BNK_TAB, not to plain text.
		add(540, 970, 160, 20, Fld_MopRefBnk1,lng("Bank Code 1"));
		add(540, 1000, 160, 20, Fld_MopRefBnk2,lng("Bank Code 2"));
		add(540, 1030, 160, 20, Fld_MopRefBnk3,lng("Bank Code 3"));
		add(540, 1060, 160, 20, Fld_MopRefBnk4,lng("Bank Code 4"));
		add(540, 1090, 160, 20, Fld_MopRefBnk5,lng("Bank Code 5"));
		add(760, 970, 140, 20, Fld_MopAmt1,lng("Amount 1"));
		add(760, 1000, 140, 20, Fld_MopAmt2,lng("Amount 2"));
		add(760, 1030, 140, 20, Fld_MopAmt3,lng("Amount 3"));
		add(760, 1060, 140, 20, Fld_MopAmt4,lng("Amount 4"));	
		add(760, 1090, 140, 20, Fld_MopAmt5,lng("Amount 5"));
		// Total collected across the means of payment, at y 1130, below the fifth row at 1090.
		add(740, 1130, 160, 20, Fld_TotAmtMop,lng("Total Amount Collected"));
	}
	
	/**
	 * Binds every field to a data element. The cast makes the method fail with ClassCastException
	 * if the document is not a D_creditDeclIn. Each bind call passes a format name as its last
	 * string.
	 */
	public void initFacets() {	
		D_creditDeclIn doc = (D_creditDeclIn) getDocument();
		addFacetLabel(Lbl_1,ds("LBL").de("NB1"));
		addFacetText(Fld_CreCod, ds("CRE").de("COD"),"AccHolCod");
		// The holder code gets a text facet with history under the key "history8a", unlike the
		// plain text facet on the account reference.
		addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17","history8a");
		addFacetText(Fld_HolName, ds("CRE").de("NAM"),  "AN35");
		// The memo binds ADD with the format "X110*3*35", used here only for the address.
		addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"),  "X110*3*35");
		// data receives the authorized office codes only when they are found; value stays null
		// otherwise, which selects the unrestricted lookups below.
		Data data = new Data();
		String [] value =null;  
		// Collect the customs offices the user is authorized for
		if (ds("IDE").de("COD").isEnabled()) {
			// Without a transaction no event is sent, value stays null and the full customs office
			// table is offered.
			if (doc.getTransaction() != null) {
				DataSet dsIn = new DataSet();   
				// Sends event 3054 with an empty DataSet; getDocument() is the same object held in
				// doc.
				TransactionEvent te = getDocument().applyMiddleEvent(3054, dsIn);
				DataSet result = te.getResult();
				if (result != null) {
					// Only the whole string is trimmed before splitting on commas, so "A1,B2"
					// yields "A1" and "B2", while "A1, B2" yields "A1" and " B2".
					String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
					// An empty reply leaves value null. A reply of only commas splits into an
					// empty array, so data is left unset but value is non-null, and the restricted
					// branch below is still taken.
					if (!usrAuthorizedCuos.equals("")) {
						value = usrAuthorizedCuos.split(",");
					}
					if (value != null && value.length > 0) {
						data.tryToSetContent(value);
					}
				}
			} 
		} 
		// The same enabled check decides whether restriction is possible at all; when IDE/COD is
		// disabled both fields fall back to the unrestricted binding below.
		if (ds("IDE").de("COD").isEnabled()) {
			// Both code and name become restricted combo lookups over UN_CUO_TAB, filtered by
			// data; the code uses table index 0 and key CUO_COD, the name index 3 and key CUO_NAM.
			if (value != null) { // restrict the lookups to the authorized customs offices
				addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"), new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB",0), FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM",null);
				addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"), new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB",3), FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM",null);
			} else {
				// Unrestricted: the code looks up the whole UN_CUO_TAB and the name is a plain
				// text field.
				addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB",0), "CUO_CODNAM");
				addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"),  "UN35");
			}
		} else {
			// Same unrestricted binding as above, used when IDE/COD is disabled.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB",0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"),  "UN35");
		}	
		addFacetText(Fld_RcptYear, ds("IDE").de("YEA"),"N4");
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"),"UN1");
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"),"N7");
		// The receipt date binds DAT on the document itself, not under IDE like the other receipt
		// fields.
		addFacetDate(Fld_RcptDate, de("DAT"),"Date");
		// AMT/TOT is the amount collected; the three section totals bind AMT/SAD, AMT/OTH and
		// AMT/MOP.
		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");

		// SAD is read as a numbered sub-data-set with 1-based indices. Entries 1 to 10 must exist
		// as DS_creditDecl, or the cast or the ds and de calls that follow fail.
		KNumberedSubDataSet sds_sad = (KNumberedSubDataSet) ds("SAD");
		DS_creditDecl declaration = null;
		declaration = (DS_creditDecl)sds_sad.at(1);
		// Each declaration block binds the same seven elements: DEC/YEA, DEC/REF, ASS/YEA,
		// ASS/SER, ASS/NBR, MOD and AMT.
		addFacetText(Fld_DecRefYear1, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef1, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear1, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial1, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber1, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model1, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount1, declaration.de("AMT"),"NMU");

		// Same bindings for entry 2; the field suffix must equal the index passed to at(), or one
		// entry's values show up in another row.
		declaration = (DS_creditDecl)sds_sad.at(2);
		addFacetText(Fld_DecRefYear2, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef2, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear2, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial2, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber2, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model2, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount2, declaration.de("AMT"),"NMU");

		// Entry 3; blocks 4 to 10 below repeat the pattern with their own index and suffix.
		declaration = (DS_creditDecl)sds_sad.at(3);
		addFacetText(Fld_DecRefYear3, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef3, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear3, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial3, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber3, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model3, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount3, declaration.de("AMT"),"NMU");

		declaration = (DS_creditDecl)sds_sad.at(4);
		addFacetText(Fld_DecRefYear4, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef4, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear4, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial4, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber4, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model4, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount4, declaration.de("AMT"),"NMU");		

		declaration = (DS_creditDecl)sds_sad.at(5);
		addFacetText(Fld_DecRefYear5, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef5, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear5, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial5, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber5, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model5, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount5, declaration.de("AMT"),"NMU");

		declaration = (DS_creditDecl)sds_sad.at(6);
		addFacetText(Fld_DecRefYear6, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef6, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear6, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial6, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber6, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model6, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount6, declaration.de("AMT"),"NMU");														

		declaration = (DS_creditDecl)sds_sad.at(7);
		addFacetText(Fld_DecRefYear7, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef7, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear7, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial7, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber7, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model7, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount7, declaration.de("AMT"),"NMU");														

		declaration = (DS_creditDecl)sds_sad.at(8);
		addFacetText(Fld_DecRefYear8, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef8, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear8, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial8, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber8, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model8, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount8, declaration.de("AMT"),"NMU");														

		declaration = (DS_creditDecl)sds_sad.at(9);
		addFacetText(Fld_DecRefYear9, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef9, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear9, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial9, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber9, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model9, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount9, declaration.de("AMT"),"NMU");														

		// Last declaration block; the layout and initRules also stop at ten rows, so adding a row
		// means changing all three methods.
		declaration = (DS_creditDecl)sds_sad.at(10);
		addFacetText(Fld_DecRefYear10, declaration.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef10, declaration.ds("DEC").de("REF"),"AN13");							
		addFacetText(Fld_AssRefYear10, declaration.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial10, declaration.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber10, declaration.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model10, declaration.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount10, declaration.de("AMT"),"NMU");														
		// Total for declarations binds AMT/SAD, read-only after initRules.
		addFacetNumeric(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");
		// OTH entries 1 to 5 are each bound to a code lookup in UN_ATI_TAB plus NAM, REF and AMT.
		KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
		DS_creditOth other = null;
		// A missing entry or one of another type fails at the cast or at the de calls that follow.
		other = (DS_creditOth)sds_oth.at(1);
		addFacetHistorize(Fcx_TaxCod1, other.de("COD"), doc.ht("UN_ATI_TAB",0), "ATI_CODNAM");	
		addFacetText(Fld_TaxNam1, other.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc1, other.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt1, other.de("AMT"), "NMU");

		other = (DS_creditOth)sds_oth.at(2);
		addFacetHistorize(Fcx_TaxCod2, other.de("COD"), doc.ht("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam2, other.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc2, other.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt2, other.de("AMT"), "NMU");

		other = (DS_creditOth)sds_oth.at(3);
		addFacetHistorize(Fcx_TaxCod3, other.de("COD"), doc.ht("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam3, other.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc3, other.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt3, other.de("AMT"), "NMU");

		other = (DS_creditOth)sds_oth.at(4);
		addFacetHistorize(Fcx_TaxCod4, other.de("COD"), doc.ht("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam4, other.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc4, other.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt4, other.de("AMT"), "NMU");

		other = (DS_creditOth)sds_oth.at(5);
		addFacetHistorize(Fcx_TaxCod5, other.de("COD"), doc.ht("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam5, other.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc5, other.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt5, other.de("AMT"), "NMU");
		
		// Sum field for other duties, bound to AMT/OTH.
		addFacetNumeric(Fld_TotTax, ds("AMT").de("OTH"), "NMU");
				
		// MOP entries 1 to 5 bind a code lookup in UN_MOP_TAB, NAM, REF, a bank lookup in
		// UN_BNK_TAB and AMT.
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
		DS_creditMop meansofpayment = null;
		meansofpayment = (DS_creditMop)sds_mop.at(1);
		addFacetHistorize(Fcx_MopCod1, meansofpayment.de("COD"), doc.ht("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam1, meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef1, meansofpayment.de("REF"),"AN17");
		// The bank field is a Fld_ field but is bound as a historized lookup, like the Fcx_ code
		// fields.
		addFacetHistorize(Fld_MopRefBnk1, meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB",0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt1, meansofpayment.de("AMT"), "NMU");

		meansofpayment = (DS_creditMop)sds_mop.at(2);
		addFacetHistorize(Fcx_MopCod2, meansofpayment.de("COD"), doc.ht("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam2, meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef2, meansofpayment.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk2, meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB",0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt2, meansofpayment.de("AMT"), "NMU");

		meansofpayment = (DS_creditMop)sds_mop.at(3);
		addFacetHistorize(Fcx_MopCod3, meansofpayment.de("COD"), doc.ht("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam3, meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef3, meansofpayment.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk3, meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB",0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt3, meansofpayment.de("AMT"), "NMU");

		meansofpayment = (DS_creditMop)sds_mop.at(4);
		addFacetHistorize(Fcx_MopCod4, meansofpayment.de("COD"), doc.ht("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam4, meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef4, meansofpayment.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk4, meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB",0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt4, meansofpayment.de("AMT"), "NMU");

		meansofpayment = (DS_creditMop)sds_mop.at(5);
		addFacetHistorize(Fcx_MopCod5, meansofpayment.de("COD"), doc.ht("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam5, meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef5, meansofpayment.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk5, meansofpayment.de("BNK"), doc.ht("UN_BNK_TAB",0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt5, meansofpayment.de("AMT"), "NMU");
		
		// Total collected over the means of payment, bound to AMT/MOP.
		addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");

		// Runs last; it uses tableTax, which initVisualControls creates through getTableTax.
		initTaxTableFacets();

	}
	
	/**
	 * Disables 62 fields: holder details, models, assessed amounts, declarant references, the
	 * three totals, receipt fields, the amount collected and the looked-up names. Account
	 * reference, customs office code, the AssRef fields, tax codes, references and amounts, and
	 * all MOP codes, references, banks and amounts are left untouched here.
	 */
	public void initRules() {
		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);		
		Fld_Model1.setEnabled(false);
		Fld_Model2.setEnabled(false);
		Fld_Model3.setEnabled(false);
		Fld_Model4.setEnabled(false);
		Fld_Model5.setEnabled(false);
		Fld_Model6.setEnabled(false);
		Fld_Model7.setEnabled(false);
		Fld_Model8.setEnabled(false);
		Fld_Model9.setEnabled(false);
		Fld_Model10.setEnabled(false);
		Fld_AssAmount1.setEnabled(false);
		Fld_AssAmount2.setEnabled(false);
		Fld_AssAmount3.setEnabled(false);
		Fld_AssAmount4.setEnabled(false);
		Fld_AssAmount5.setEnabled(false);
		Fld_AssAmount6.setEnabled(false);
		Fld_AssAmount7.setEnabled(false);
		Fld_AssAmount8.setEnabled(false);
		Fld_AssAmount9.setEnabled(false);
		Fld_AssAmount10.setEnabled(false);
		Fld_DecRef1.setEnabled(false);
		Fld_DecRef2.setEnabled(false);
		Fld_DecRef3.setEnabled(false);
		Fld_DecRef4.setEnabled(false);
		Fld_DecRef5.setEnabled(false);
		Fld_DecRef6.setEnabled(false);
		Fld_DecRef7.setEnabled(false);
		Fld_DecRef8.setEnabled(false);
		Fld_DecRef9.setEnabled(false);
		Fld_DecRef10.setEnabled(false);
		Fld_DecRefYear1.setEnabled(false);
		Fld_DecRefYear2.setEnabled(false);
		Fld_DecRefYear3.setEnabled(false);
		Fld_DecRefYear4.setEnabled(false);
		Fld_DecRefYear5.setEnabled(false);
		Fld_DecRefYear6.setEnabled(false);
		Fld_DecRefYear7.setEnabled(false);
		Fld_DecRefYear8.setEnabled(false);
		Fld_DecRefYear9.setEnabled(false);
		Fld_DecRefYear10.setEnabled(false);
		Fld_TotalDec.setEnabled(false);
		Fld_TotTax.setEnabled(false);
		Fld_TotAmtMop.setEnabled(false);
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);
		// Only the name is disabled; the office code lookup beside it is left untouched here.
		Fld_CustOffNam.setEnabled(false);		
		Fld_TaxNam1.setEnabled(false);
		Fld_TaxNam2.setEnabled(false);
		Fld_TaxNam3.setEnabled(false);
		Fld_TaxNam4.setEnabled(false);
		Fld_TaxNam5.setEnabled(false);		
		Fld_MopNam1.setEnabled(false);
		Fld_MopNam2.setEnabled(false);
		Fld_MopNam3.setEnabled(false);
		Fld_MopNam4.setEnabled(false);
		Fld_MopNam5.setEnabled(false);
	}


	/**
	 * Binds the TAX sub-data-set to tableTax as a three-column grid. It throws
	 * NullPointerException if getTableTax has not run before.
	 */
	public void initTaxTableFacets() {
		D_creditDeclIn doc = (D_creditDeclIn)getDocument();
		// taxes feeds the cell editors, while d wraps ds("TAX") as the field bound to the whole
		// table.
		SubDataSet taxes = (SubDataSet)doc.ds("TAX");
		DataField d = new DataField("TAX", ds("TAX"));
		
		// AUTO_RESIZE_OFF keeps the columns at the widths set by customizeTable instead of
		// stretching them to the viewport. A horizontal scroll bar appears if they grow wider.
		tableTax.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableTax.setAutoscrolls(true);
		
		//Configuramos el Formato del campo Amount
		String[] columnNames = new String[] {lng("Tax Code"), lng("Tax Name"), lng("Amount")};
		// Element names in column order; columnNames, dataNames and visualFacet must stay the same
		// length and order.
		Object[] dataNames = new Object[] {"COD", "NAM", "AMT"};
		// The client property overrides the default pattern below when it is set.
		String pattern = Document.getClientProperty("AW.CurrencyFormat");
		if (pattern == null)
			pattern = "@#,,##0..00";

		// Drops every ',' and '@' and turns each ".." into '.'. For the default "@#,,##0..00" this
		// gives "###0.00", a pattern with no grouping separator. A single '.' followed by another
		// character is kept as it is.
		char[] inputArray = pattern.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < inputArray.length; i++) {
			if ((inputArray[i] == '.') && (inputArray[i+1] == '.') ) {
				buffer.append(inputArray[i+1]);
				i++;
			} else if ((inputArray[i] != ',') && (inputArray[i] != '@')) {
				buffer.append(inputArray[i]);
			}
		}
		// The cleaned pattern formats only the Amount column; code and name use plain text field
		// facets.
		BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());
		// One editor facet per column in the order of dataNames: two text facets over taxes, then
		// a BigDecimal facet using formatter.
		VisualFacet[] visualFacet = new VisualFacet[] {
				new VisualFacetJTextField(taxes, new JTextField()), 
				new VisualFacetJTextField(taxes, new JTextField()),
				new VisualFacetBigDecimal(taxes, new JTextField(), formatter)};

		// customizeTable is applied after the facet is registered, with the widths and alignments
		// declared at the top of the class.
		addVisualFacet(new VisualFacetJTableSDS(d, tableTax, columnNames, dataNames, visualFacet, false,false));
		tableTax.customizeTable(table_columnsTax, table_alignTax);
	}
	
	/**
	 * Lazy getter: the first call builds the table and its scroll pane and adds the pane at x 20,
	 * y 1190, 885 by 250. Later calls return the same table without adding a second pane.
	 */
	public JTable  getTableTax() {
		if (tableTax == null) {
			tableTax  = new KTable(getDefaultJLabelFont(), 20, false);
			spTax     = new JScrollPane(tableTax);
			// The viewport and the scroll pane are made non-opaque so the panel background shows
			// through around the table.
			spTax.getViewport().setOpaque(false);
			spTax.setOpaque(false);
			add(20, 1190, 885, 250, spTax);
		}
		return tableTax;
	}

	/**
	 * Returns the component value for an i18n String
	 * 
	 * @param property the component key
	 * @return the i18n string
	 */
	private static String lng (String property) {
		// Every caption passed through lng uses its English text as the key in "un.asyacc", so
		// rewording a caption also changes the key it is looked up by.
		return IntlObj.createMessage("un.asyacc", property);
	}
}
