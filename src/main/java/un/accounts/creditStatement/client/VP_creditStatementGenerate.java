/*
 * Builds the Swing page for generating a credit statement. It shows account and holder fields,
 * customs office and reference fields, a date interval, the statement dates, and two tables: one
 * for declarations and one for amounts per tax. initVisualControls lays out labels and fields and
 * creates both tables through their lazy getters. initFacets binds each field to a data element
 * and then binds the tables. initVisualControls must run before initFacets, because the
 * table-binding methods read the table fields directly. initRules disables the fields the user may
 * not edit. When a list of the user's authorized offices can be fetched, the customs office
 * choices are limited to that list.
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
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.sharedUtils.ServerDate;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

/**
 * Class for the Generate Credit Statement
 */

public class VP_creditStatementGenerate extends AWVisualTemplate implements C_creditStatement {
	//Static 
	private static final long serialVersionUID = 1L;

	//Figure
	private transient ElfField Lbl_1 = elfFieldPool.getElfField();

	//Contract Group
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Fld_IssuedOn = elfFieldPool.getElfField();
	private transient ElfField Fld_PaymentDueOn = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRefDat = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRef = elfFieldPool.getElfField();
	private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();
	private transient ElfField Fld_TotalDec = elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();

	/**
	 * Declarations table. getTable creates it, and initMainTableFacets binds it to the SAD rows.
	 */
	public transient KTable table; // Main Table

	private transient KTable tableTax; //Tax Table

	private transient JScrollPane sp;

	private transient JScrollPane spTax;

	/**
	 * Declarations column widths, one per column in columnNames order: eight entries summing to
	 * 905.
	 */
	private transient int[] table_columns = (new int[] { 70, 90, 200, 40, 175, 80, 55, 195 });
	/**
	 * Tax table widths for code, name and amount.
	 */
	private transient int[] table_columnsTax = (new int[] { 250, 250, 375 });

	/**
	 * One alignment per declarations column. The sixth column (assessment date) is left-aligned
	 * and the last (amount) is right-aligned.
	 */
	private int[] table_align = (new int[] { SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
	    SwingConstants.CENTER, // 4
	    SwingConstants.CENTER, SwingConstants.LEFT, // 6
	    SwingConstants.CENTER, SwingConstants.RIGHT // 8
	});

	private int[] table_alignTax = (new int[] { SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT });

	/**
	 * Constructor
	 */
	public VP_creditStatementGenerate() {
		// Page width 920 matches the width of the title stripe drawn in initVisualControls.
		super("asyacc", 920, 950);
		initVisualControlsI18n();
	}

	/**
	 * Method to initialize page control
	 */
	public void initVisualControls() {

		// The tables are created here so that initMainTableFacets and initTaxTableFacets find
		// non-null table fields.
		getTable(); // Create the main table
		getTableTax(); // Create the  Tax table

		//Frame
		addTitleStripeAndFlag(0, 0, 920, 25,lng("Credit Statement"));

		// Untitled frame around the customs office, reference and amount-collected area on the
		// right.
		addTitledBorder(470, 55, 445, 205, "");

		//Labels
		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Account Holder"));
		add(20, 130, 150, 20, lng("Name and Address"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 150, 20, lng("Reference Number"));
		add(550, 230, 150, 20, lng("Amount Collected:"));

		// Date Interval
		addTitledBorder(10, 290, 390, 80, lng("Date Interval"));
		add(20, 320, 100, 20, lng("From"));
		add(240, 320, 100, 20, lng("To"));

		//Statement Date
		addTitledBorder(470, 290, 445, 80, lng("Statement dates"));
		add(480, 320, 150, 20, lng("Issued On"));
		add(640, 320, 150, 20, lng("Payment Due On"));

		//Main Table
		addTitledBorder(10, 290 + 110, 905, 320,lng("Declarations"));
		// The label sits under the declarations table, and Fld_TotalDec is placed beside it at
		// y=730.
		add(460, 290 + 440, 225, 20, lng("Total Amount for Declarations:"));

		//Tax Table
		addTitledBorder(10, 290 + 470, 905, 190,lng("Amount by tax"));

		//Display
		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 60, 20, Fld_UserRefDat, lng("Reference Date"));
		add(560, 150, 160, 20, Fld_UserRef, lng("Reference Number"));
		add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Collected"));
		add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
		add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
		add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
		add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));

		//Dates
		add(20, 340, 100, 20, Fld_BegDat, lng("Begin Date"));
		add(240, 340, 100, 20, Fld_EndDat, lng("End Date"));
		add(480, 340, 100, 20, Fld_IssuedOn, lng("Issued On"));
		add(640, 340, 100, 20, Fld_PaymentDueOn, lng("Payment Due On"));
		//Total amount for declarations(OverTable)
		add(740, 730, 160, 20, Fld_TotalDec, lng("Total Amount for Declarations"));
	}

	/**
	 * Method to Build the Main Table
	 * @return JTable
	 */
	public JTable getTable() {
		// Lazy creation. Repeated calls return the same table and do not add a second scroll pane.
		if (table == null) {
			table = new KTable(getDefaultJLabelFont(), 20, true);
			table.setRowHeight(15);
			table.setFocusable(false);
			// Set Table to unfocusable
			sp = new JScrollPane(table);
			// Placed inside the Declarations border, which starts at y=400 and is 320 high.
			add(20, 430, 880, 280, sp); //Add the table
		}

		return table;
	}

	/**
	 * Method to Build the Tax Table
	 * @return JTable
	 */
	public JTable getTableTax() {
		if (tableTax == null) {
			tableTax = new KTable(getDefaultJLabelFont(), 20, true);
			tableTax.setRowHeight(15);
			tableTax.setFocusable(false);
			// Set Table to unfocusable
			spTax = new JScrollPane(tableTax);
			// Placed inside the Amount by tax border, which starts at y=760.
			add(20, 790, 880, 150, spTax); //Add the table
		}
		return tableTax;
	}

	/**
	 * Method to initialize page facets
	 */
	public void initFacets() {
		
		// The page's document must be a D_creditStatement, or this cast throws ClassCastException.
		D_creditStatement doc = (D_creditStatement) getDocument();

		addFacetLabel(Lbl_1, ds("LBL").de("NB1"));
		addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod");
		addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17", "history8a");
		addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35");

		//filtered the CUOs by the user authorized list
		String[] value = null;

		//instantiate the Data to store the User authorized customs Office
		Data data = new Data();

		//check if the user has the rigths to perform this business transaction
		if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {

			// This runs only when the office-code element is enabled and a transaction exists.
			// Middle event 3054 is applied with an empty data set, and its result carries the
			// user's offices as one comma-separated string.
			TransactionEvent te = doc.applyMiddleEvent(3054, new DataSet());
			DataSet result = te.getResult();
			if (result != null) {
				// The string is trimmed, so a blank result leaves value null and no restriction is
				// applied.
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

				if (!usrAuthorizedCuos.equals("")) {
					// The codes are not trimmed one by one. For example, "A01, B02" yields "A01"
					// and " B02".
					value = usrAuthorizedCuos.split(",");
				}
				if (value != null && value.length > 0) {
					// data holds the office codes shared by both restricted combo models below.
					data.tryToSetContent(value);
				}
			}
		}

		// The restricted lists are used only when an office list was obtained. Otherwise the full
		// office table is offered.
		if (ds("IDE").de("COD").isEnabled() && value != null) {

			// Code and name combos share the same data, so both offer the same subset of offices.
			// The code combo reads column 0 of UN_CUO_TAB, and the name combo reads column 3.
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
			    new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB", 0), FormatDictionary.getInstance()
			        .getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);

			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
			    new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB", 3), FormatDictionary.getInstance()
			        .getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM", null);
		} else {
			// Fallback: an unrestricted lookup on column 0 for the code, and plain text for the
			// name.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}

		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");
		// Year and reference bind to elements of the page itself, not to a sub-dataset.
		addFacetText(Fld_UserRefDat, de("YEA"), "N4");
		addFacetText(Fld_UserRef, de("REF"), "UN17");
		//Date Interval
		addFacetDate(Fld_BegDat, doc.ds("SEA").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("SEA").ds("DAT").de("END"), "Date");
		addFacetNumeric(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");
		//Foot Data Table
		addFacetDate(Fld_IssuedOn, doc.de("ISS"), "Date");
		addFacetDate(Fld_PaymentDueOn, doc.de("PAY"), "Date");

		// Tables are bound last. On a subclass that overrides initMainTableFacets, the override
		// runs here instead.
		initMainTableFacets();
		initTaxTableFacets();
	}

	/**
	 * Method to initialize main table facets
	 */
	public void initMainTableFacets() {
		D_creditStatement doc = (D_creditStatement) getDocument();
		// Each table row comes from this SAD sub-dataset. A column's dataNames path selects an
		// element of that row.
		SubDataSet sds = (SubDataSet) doc.ds("SAD");

		// The table facet is built on the page's SAD field, while the cell facets use the
		// document's sub-dataset.
		DataField d = new DataField("SAD", this.ds("SAD"));

		table.setAutoscrolls(true);

		String[] columnNames = new String[] { lng("Office"), lng("Dec. Ref. Yr"), lng("Declarant Ref."),
		    lng("Ser."), lng("Assessment Number"), lng("Ass. Date"), lng("Model"), lng("Amount") };

		Object[] dataNames = new Object[] { "IDE.CUO.COD", "DEC.YEA", "DEC.REF", "ASS.SER", "ASS.NBR", "ASS.DAT", "MOD",
		    "AMT" };

		//get the format  string of the CurrencyFormat
		String pattern = Document.getClientProperty("AW.CurrencyFormat"); // Gets the currency format by Property.
		// The default pattern is used when the client property is absent.
		if (pattern == null) {
			pattern = "@#,,##0..00";
		}
		char patternArray[] = pattern.toCharArray();
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		// Converts the property pattern into a BigDecimalFormat pattern. '@' and every ',' are
		// dropped, a '..' pair becomes one '.', and other characters are copied. The default
		// "@#,,##0..00" becomes "###0.00": two decimals and no grouping separator.
		while (i < patternArray.length) {
			if (patternArray[i] == '.' && patternArray[i + 1] == '.') {
				buffer.append(patternArray[i + 1]);
				i++;
			} else if (patternArray[i] != ',' && patternArray[i] != '@') buffer.append(patternArray[i]);
			i++;
		}
		BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

		//get the format  string for the dates
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		// The server date initialised from the document serves as the data for the assessment-date
		// column facet.
		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);

		// Eight cell facets in dataNames order. Index 5 renders dates as dd/MM/yyyy, and index 7
		// formats amounts with the converted pattern.
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJDate(new Data(s_date), new JTextField(), dateFormat),
		    new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetBigDecimal(sds, new JTextField(), formatter) };

		VisualFacetJTableSDS facet = new VisualFacetJTableSDS(d, table, columnNames, dataNames, visualFacet, false, false);

		addVisualFacet(facet);
		// Widths and alignments are applied after binding, using this class's eight-entry arrays.
		table.customizeTable(table_columns, table_align);
	}

	/**
	 * Method to initialize tax table facets
	 */
	public void initTaxTableFacets() {
		D_creditStatement doc = (D_creditStatement) getDocument();
		// Tax rows come from the document's TAX sub-dataset, and the table facet wraps the page's
		// TAX field.
		SubDataSet sds = (SubDataSet) doc.ds("TAX");

		DataField d = new DataField("TAX", this.ds("TAX"));
		tableTax.setAutoscrolls(true);

		String[] columnNames = new String[] { lng("Tax Code"), lng("Tax Name"), lng("Amount") };
		Object[] dataNames = new Object[] { "COD", "NAM", "AMT" };

		//get the format  string of the CurrencyFormat
		String pattern = Document.getClientProperty("AW.CurrencyFormat"); // Gets the currency format by Property.
		if (pattern == null) {
			pattern = "@#,,##0..00";
		}
		char patternArray[] = pattern.toCharArray();
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		while (i < patternArray.length) {
			// Same conversion as for the declarations table. The default pattern again yields
			// "###0.00".
			if (patternArray[i] == '.' && patternArray[i + 1] == '.') {
				buffer.append(patternArray[i + 1]);
				i++;
			} else if (patternArray[i] != ',' && patternArray[i] != '@') buffer.append(patternArray[i]);
			i++;
		}
		BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);

		// Code and name are shown as text. The amount uses the same BigDecimal formatter as the
		// declarations amounts.
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetBigDecimal(sds, new JTextField(), formatter) };

		VisualFacetJTableSDS facet = new VisualFacetJTableSDS(d, tableTax, columnNames, dataNames, visualFacet, false,
		    false);

		addVisualFacet(facet);

		// Three widths and three alignments match the three tax columns.
		tableTax.customizeTable(table_columnsTax, table_alignTax);
	}

	/**
	 * Method to initialize Rules
	 */
	public void initRules() {
		// Disables the begin date, both statement dates and the reference number. The end date
		// stays enabled.
		Fld_BegDat.setEnabled(false);
		Fld_IssuedOn.setEnabled(false);
		Fld_PaymentDueOn.setEnabled(false);
		Fld_UserRef.setEnabled(false);

	}

	// Internationalization Method
	private static String lng(String property) {
		// Resolves the key in the "un.asyacc" message bundle. Being private, it serves only this
		// class.
		return IntlObj.createMessage("un.asyacc", property);
	}
}
