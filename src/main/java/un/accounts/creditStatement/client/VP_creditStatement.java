/*
 * Builds the page for paying a credit statement and binds it to D_creditStatement. It shows the
 * account and holder, customs office, statement and receipt references, a declarations table, five
 * rows each of other payments and means of payment with their totals, and the foreign currency
 * amount. initVisualControls places the labels and fields at fixed pixel positions and creates the
 * table through getTable. initFacets binds each field to a document element and calls
 * initMainTableFacets, which needs that table to exist already. initRules locks the computed
 * fields and attaches the assessment rule.
 */
package un.accounts.creditStatement.client;

import java.text.SimpleDateFormat;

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
import so.kernel.core.KernelEventConstants;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.rules.R_getAssessedAmount;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

/**
 * Class for the payment of a Credit Statement
 */
public class VP_creditStatement extends AWVisualTemplate implements C_creditStatement {
	//Static
	private static final long serialVersionUID = 1L;

	//Figure
	private transient ElfField Lbl_1 = elfFieldPool.getElfField();

	//Account Group
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRefDat = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRef = elfFieldPool.getElfField();

	//Receipt
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();

	//Declarations
	private transient ElfField Fld_CriYear = elfFieldPool.getElfField();
	private transient ElfField Fld_CriSer = elfFieldPool.getElfField();
	private transient ElfField Fld_CriNbr = elfFieldPool.getElfField();
	private transient ElfField Fld_TotalDec = elfFieldPool.getElfField();

	//Other payments and means of payment, five rows each
	private transient ElfField[] Fcx_OthCod = new ElfField[5];
	private transient ElfField[] Fld_OthNam = new ElfField[5];
	private transient ElfField[] Fld_OthRef = new ElfField[5];
	private transient ElfField[] Fld_OthAmt = new ElfField[5];
	private transient ElfField Fld_TotOth = elfFieldPool.getElfField();
	private transient ElfField[] Fcx_MopCod = new ElfField[5];
	private transient ElfField[] Fld_MopNam = new ElfField[5];
	private transient ElfField[] Fld_MopRef = new ElfField[5];
	private transient ElfField[] Fcx_MopBnk = new ElfField[5];
	private transient ElfField[] Fld_MopAmt = new ElfField[5];
	private transient ElfField Fld_TotMop = elfFieldPool.getElfField();

	//Foreign currency
	private transient ElfField Fld_FCYCurCode = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYCurRate = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYAmt = elfFieldPool.getElfField();

	/**
	 * Null until getTable first runs; initMainTableFacets reads this field directly.
	 */
	public transient KTable table; // Declarations Table

	private transient JScrollPane sp;

	/**
	 * Pixel widths of the eight declaration columns, in the same order as dataNames in
	 * initMainTableFacets: 90 for the declaration year through 150 for the amount.
	 */
	private transient int[] table_columns = (new int[] { 90, 200, 70, 40, 175, 100, 55, 150 });

	/**
	 * Alignment per column, in the same order: the assessment date is left-aligned, the amount
	 * right-aligned and the rest centred; this array and the widths must both keep eight entries.
	 */
	private int[] table_align = (new int[] { SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
	    SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT });

	/**
	 * Constructor
	 */
	public VP_creditStatement() {
		// These sizes cover the layout below, whose title stripe spans 920 pixels and whose lowest
		// border ends at y 1060.
		super("asyacc", 920, 1160);
		// The arrays are created with null slots, so each of the five slots is filled from the
		// pool here before any layout or facet code uses them.
		for (int i = 0; i < 5; i++) {
			Fcx_OthCod[i] = elfFieldPool.getElfField();
			Fld_OthNam[i] = elfFieldPool.getElfField();
			Fld_OthRef[i] = elfFieldPool.getElfField();
			Fld_OthAmt[i] = elfFieldPool.getElfField();
			Fcx_MopCod[i] = elfFieldPool.getElfField();
			Fld_MopNam[i] = elfFieldPool.getElfField();
			Fld_MopRef[i] = elfFieldPool.getElfField();
			Fcx_MopBnk[i] = elfFieldPool.getElfField();
			Fld_MopAmt[i] = elfFieldPool.getElfField();
		}
		initVisualControlsI18n();
	}

	/**
	 * Method to initialize page control
	 */
	public void initVisualControls() {

		// Creates the table and its scroll pane before the rest of the layout; initMainTableFacets
		// later relies on the table field being set.
		getTable(); // Create the declarations table

		//Frame
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Credit Statement Payment"));

		// Untitled frame around the office, statement reference, receipt and amount collected,
		// spanning x 470 to 915 and y 55 to 260.
		addTitledBorder(470, 55, 445, 205, "");

		//Labels
		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Account Holder"));
		add(20, 130, 150, 20, lng("Name and Address"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 150, 20, lng("Statement Reference"));
		add(480, 180, 150, 20, lng("Receipt"));
		add(550, 230, 150, 20, lng("Amount Collected:"));

		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 60, 20, Fld_UserRefDat, lng("Statement Year"));
		add(560, 150, 160, 20, Fld_UserRef, lng("Statement Reference"));
		add(480, 200, 60, 20, Fld_RcptYear, lng("Receipt Year"));
		add(560, 200, 30, 20, Fld_RcptSer, lng("Receipt Serial"));
		add(600, 200, 120, 20, Fld_RcptNber, lng("Receipt Number"));
		add(740, 200, 160, 20, Fld_RcptDate, lng("Receipt Date"));
		add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Collected"));
		add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
		add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
		add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
		add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));

		//Declarations
		addTitledBorder(10, 270, 905, 300, lng("Declarations"));
		// Assessment year, serial and number sit left to right; the number field carries the rule
		// attached in initRules.
		add(20, 295, 150, 20, lng("Assessment Reference"));
		add(180, 295, 60, 20, Fld_CriYear, lng("Assessment Year"));
		add(250, 295, 30, 20, Fld_CriSer, lng("Assessment Serial"));
		add(290, 295, 100, 20, Fld_CriNbr, lng("Assessment Number"));
		add(460, 540, 225, 20, lng("Total Amount for Declarations:"));
		add(740, 540, 160, 20, Fld_TotalDec, lng("Total Amount for Declarations"));

		//Other payments
		addTitledBorder(10, 580, 905, 200, lng("Other Payments"));
		// Other payment rows are spaced 30 pixels apart from y 605, so row 0 is at 605 and row 4
		// at 725, above the total at 755; the suffix shown is i + 1, running 1 to 5.
		for (int i = 0; i < 5; i++) {
			int y = 605 + 30 * i;
			add(20, y, 60, 20, Fcx_OthCod[i], lng("Transaction Code") + " " + (i + 1));
			add(90, y, 200, 20, Fld_OthNam[i], lng("Transaction Name") + " " + (i + 1));
			add(300, y, 300, 20, Fld_OthRef[i], lng("Transaction Reference") + " " + (i + 1));
			add(740, y, 160, 20, Fld_OthAmt[i], lng("Amount") + " " + (i + 1));
		}
		add(740, 755, 160, 20, Fld_TotOth, lng("Total for Other Payments"));

		//Means of payment
		addTitledBorder(10, 790, 905, 200, lng("Means of Payment"));
		// The same layout as other payments, starting at y 815: row 4 lands at 935, above the
		// total at 965.
		for (int i = 0; i < 5; i++) {
			int y = 815 + 30 * i;
			add(20, y, 60, 20, Fcx_MopCod[i], lng("Means of Payment Code") + " " + (i + 1));
			add(90, y, 200, 20, Fld_MopNam[i], lng("Means of Payment Name") + " " + (i + 1));
			add(300, y, 200, 20, Fld_MopRef[i], lng("Means of Payment Reference") + " " + (i + 1));
			add(510, y, 80, 20, Fcx_MopBnk[i], lng("Bank Code") + " " + (i + 1));
			add(740, y, 160, 20, Fld_MopAmt[i], lng("Means of Payment Amount") + " " + (i + 1));
		}
		add(740, 965, 160, 20, Fld_TotMop, lng("Total Amount Collected"));

		//Foreign currency
		addTitledBorder(10, 1000, 905, 60, lng("Foreign Currency Computation"));
		add(20, 1030, 50, 20, Fld_FCYCurCode, lng("Currency Code"));
		add(250, 1030, 160, 20, Fld_FCYCurRate, lng("Exchange Rate"));
		add(740, 1030, 160, 20, Fld_FCYAmt, lng("Total Amount in Foreign Currency"));
	}

	/**
	 * Method to Build the Declarations Table
	 * @return JTable
	 */
	public JTable getTable() {
		// Lazy creation: later calls return the same table and never add a second scroll pane.
		if (table == null) {
			table = new KTable(getDefaultJLabelFont(), 20, true);
			table.setRowHeight(15);
			// The table is not focusable, so keyboard focus moves past it.
			table.setFocusable(false);
			sp = new JScrollPane(table);
			add(20, 325, 880, 205, sp);
		}
		return table;
	}

	/**
	 * Method to initialize page facets
	 */
	public void initFacets() {

		D_creditStatement doc = (D_creditStatement) getDocument();

		addFacetLabel(Lbl_1, ds("LBL").de("NB1"));
		addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod");
		addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17", "history8a");
		addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35");

		//filtered the CUOs by the user authorized list
		String[] value = null;
		Data data = new Data();
		// The office list is restricted only when the office code is editable and the document has
		// a transaction; middle event 3054 returns a comma-separated list under the key "User
		// authorized customs offices".
		if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
			TransactionEvent te = doc.applyMiddleEvent(3054, new DataSet());
			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if (!usrAuthorizedCuos.equals("")) {
					// For example, "A1,B2" gives {"A1","B2"}. Parts are not trimmed, so "A1, B2"
					// keeps " B2". A blank answer leaves value null.
					value = usrAuthorizedCuos.split(",");
				}
				// A list made only of commas splits into an empty array, so data gets no content
				// while value stays non-null.
				if (value != null && value.length > 0) {
					data.tryToSetContent(value);
				}
			}
		}
		// With a value array, both the code and name combos are built over UN_CUO_TAB (indexes 0
		// and 3) and restricted to data. Otherwise the code uses the whole table and the name
		// becomes plain text.
		if (ds("IDE").de("COD").isEnabled() && value != null) {
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
			    new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB", 0), FormatDictionary.getInstance()
			        .getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
			    new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB", 3), FormatDictionary.getInstance()
			        .getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM", null);
		} else {
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}

		addFacetText(Fld_UserRefDat, de("YEA"), "N4");
		addFacetText(Fld_UserRef, de("REF"), "UN17");
		addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
		addFacetDate(Fld_RcptDate, de("DAT"), "Date");
		// Amount Collected shows AMT.TOT, which R_Totals computes as declarations plus other
		// payments; the means of payment total is not part of it.
		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");

		//Declarations
		addFacetText(Fld_CriYear, ds("CRI").de("YEA"), "N4");
		addFacetText(Fld_CriSer, ds("CRI").de("SER"), "UN1");
		addFacetText(Fld_CriNbr, ds("CRI").de("NBR"), "N9");
		// AMT.SAD is the declarations total kept up to date by R_Totals.
		addFacetNumeric(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");
		initMainTableFacets();

		//Other payments
		KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
		// Field row i binds to sub-document i + 1 because numbered sub-datasets count from 1; the
		// document also addresses OTH and MOP rows 1 to 5.
		for (int i = 0; i < 5; i++) {
			DataSet other = sds_oth.at(i + 1);
			addFacetHistorize(Fcx_OthCod[i], other.de("COD"), doc.ht("UN_ATI_TAB", 0), "ATI_CODNAM");
			addFacetText(Fld_OthNam[i], other.de("NAM"), "AN17");
			addFacetText(Fld_OthRef[i], other.de("REF"), "AN35");
			addFacetNumeric(Fld_OthAmt[i], other.de("AMT"), "NMU");
		}
		addFacetNumeric(Fld_TotOth, ds("AMT").de("OTH"), "NMU");

		//Means of payment
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
		for (int i = 0; i < 5; i++) {
			DataSet mop = sds_mop.at(i + 1);
			addFacetHistorize(Fcx_MopCod[i], mop.de("COD"), doc.ht("UN_MOP_TAB", 0), "MOP_CODNAM");
			addFacetText(Fld_MopNam[i], mop.de("NAM"), "AN17");
			addFacetText(Fld_MopRef[i], mop.de("REF"), "AN17");
			addFacetHistorize(Fcx_MopBnk[i], mop.de("BNK"), doc.ht("UN_BNK_TAB", 0), "BNK_CODNAM");
			addFacetNumeric(Fld_MopAmt[i], mop.de("AMT"), "NMU");
		}
		// AMT.MOP, the sum of the means of payment rows, is shown apart from the amount to pay.
		addFacetNumeric(Fld_TotMop, ds("AMT").de("MOP"), "NMU");

		//Foreign currency
		addFacetHistorize(Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"), doc.htI18n("UN_CUR_TAB", 0), "CUR_CODNAM");
		// The exchange rate is shown as a label, so it cannot be typed in.
		addFacetLabel(Fld_FCYCurRate, ds("FCY").ds("CUR").de("RAT"));
		addFacetNumeric(Fld_FCYAmt, ds("FCY").ds("CUR").de("AMT"), "FMU");
	}

	/**
	 * Method to initialize the declarations table facets
	 */
	public void initMainTableFacets() {
		D_creditStatement doc = (D_creditStatement) getDocument();
		SubDataSet sds = (SubDataSet) doc.ds("SAD");

		// Wraps the page's SAD sub-dataset in a field named SAD for the table facet.
		DataField d = new DataField("SAD", this.ds("SAD"));

		table.setAutoscrolls(true);

		// Column titles, data paths and visual facets are parallel arrays of eight entries; entry
		// k of each describes column k.
		String[] columnNames = new String[] { lng("Dec. Ref. Yr"), lng("Declarant Ref."), lng("Ass. Year"), lng("Ser."),
		    lng("Assessment Number"), lng("Ass. Date"), lng("Model"), lng("Amount") };

		Object[] dataNames = new Object[] { "DEC.YEA", "DEC.REF", "ASS.YEA", "ASS.SER", "ASS.NBR", "ASS.DAT", "MOD", "AMT" };

		//get the format string of the CurrencyFormat
		String pattern = Document.getClientProperty("AW.CurrencyFormat");
		// With no client property, a built-in default pattern is used.
		if (pattern == null) {
			pattern = "@#,,##0..00";
		}
		// The currency pattern doubles the decimal point: ".." becomes one ".", while every ","
		// and "@" is dropped. Tracing the default "@#,,##0..00" gives "###0.00".
		char patternArray[] = pattern.toCharArray();
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		while (i < patternArray.length) {
			// Reads one character ahead, so the pattern must not end with a single ".".
			if (patternArray[i] == '.' && patternArray[i + 1] == '.') {
				buffer.append(patternArray[i + 1]);
				i++;
			} else if (patternArray[i] != ',' && patternArray[i] != '@') buffer.append(patternArray[i]);
			i++;
		}
		BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

		// The assessment date column uses a fixed day/month/year format, not a client property.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		// Only the sixth column (assessment date) and the eighth (amount) get a date or number
		// facet; all the others are text fields.
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJDate(sds, new JTextField(), dateFormat),
		    new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetBigDecimal(sds, new JTextField(), formatter) };

		VisualFacetJTableSDS facet = new VisualFacetJTableSDS(d, table, columnNames, dataNames, visualFacet, false, false);

		addVisualFacet(facet);
		// Applies the eight widths and alignments after the facet has set up the columns.
		table.customizeTable(table_columns, table_align);
	}

	/**
	 * Method to initialize Rules: computed fields are locked, and a complete assessment reference
	 * adds its declaration.
	 */
	public void initRules() {
		// Locks the values filled by rules or the server: holder details, office name, receipt
		// identity and date, all totals, the names beside codes, and the foreign currency amount.
		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);
		Fld_TotalDec.setEnabled(false);
		for (int i = 0; i < 5; i++) {
			Fld_OthNam[i].setEnabled(false);
			Fld_MopNam[i].setEnabled(false);
		}
		Fld_TotOth.setEnabled(false);
		Fld_TotMop.setEnabled(false);
		Fld_FCYAmt.setEnabled(false);

		D_creditStatement doc = (D_creditStatement) getDocument();
		// The rule runs on data verify of CRI.NBR, the rightmost assessment field. The form's
		// visual document is cast to VD_creditStatement, so the page must be shown in such a form.
		doc.ds("CRI").de("NBR").addRule(new R_getAssessedAmount(doc, (VD_creditStatement) getForm().getVisualDocument()),
		    KernelEventConstants.DATA_VERIFY);
	}

	// Internationalization Method
	private static String lng(String property) {
		// Texts come from the un.asyacc message bundle.
		return IntlObj.createMessage("un.asyacc", property);
	}
}
