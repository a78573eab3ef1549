/*
 * Builds the single page of the cash day book report. initVisualControls lays out a title stripe,
 * three mutually exclusive report-type radio buttons, and the office and date fields. initFacets
 * binds those controls to the document's data, and initRules disables the office name field. When
 * the office code field is enabled and the document has a transaction, initFacets asks the server
 * through middle event 3054 for a comma-separated list of the user's authorised offices and uses
 * it to restrict the office pickers. Controls are created as field initializers, which run before
 * the constructor calls initVisualControlsI18n.
 */
package un.accounts.printouts.CashDayBook.client;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.facets.VisualFacetJRadioButton;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/** The main page of the Cash Day Book Summary Report.
 * 
 * 
 * 
 */
public class VP_CashDayBook extends AWVisualTemplate implements  C_CashDayBook {

	private static final long serialVersionUID = 1L;

	/** Constructor
	 */
	public VP_CashDayBook() {
		// The page is 760 by 190, matching the 760-wide title stripe and the two bordered panels,
		// which end at x 760 and y 190.
		super("asyacc", 760, 190);
		// Control with identifier from i18n database.
		initVisualControlsI18n();
	}

	/** Interface method
	 */	
	public void initVisualControls() {
		// Custom Title and cascade label
		addTitleStripeAndFlag(0, 0, 760, 25, lng("Daybook Summary"));
		
		// Enumeration fields
		addTitledBorder(10, 60, 250, 130, lng("Report Options"));
		 
		// JRadioButton Controls grouped by type
		add(20,  90, 220, 20, Fld_FlgTyp, lng("Type of Operation") );
		add(20, 120, 220, 20, Fld_FlgMea, lng("Means of Payment") );
		add(20, 150, 220, 20, Fld_FlgBud, lng("Budget Account"  ) );

		// Adding the buttons to one ButtonGroup means selecting one deselects the others, so at
		// most one report grouping is chosen at a time.
		buttonGroup.add(Fld_FlgTyp);
		buttonGroup.add(Fld_FlgMea);
		buttonGroup.add(Fld_FlgBud);
		 
		// Normal fields
		addTitledBorder(280, 60, 480, 130, lng("Report Parameters"));
		add(290,  90, 134, 20, lng("Customs Office")   );
		add(290, 140, 200, 20, lng("Date of Daybook") );

		// Inline fields
		add(290, 110,  70, 20, Fcx_CustOffCod, lng("Office Code"   ) );
		add(370, 110, 340, 20, Fld_CustOffNam, lng("Office Name"   ) );
		add(290, 160, 110, 20, Fld_DayBookDate, lng("Daybook Date") );
	}

	/** Interface method
	 */	
	public void initFacets() {
		D_CashDayBook doc = (D_CashDayBook)getDocument();
		
		// Initialise radio button group
		addVisualFacet(new VisualFacetJRadioButton( ds("NBR").de("TYP"), Fld_FlgTyp ));
		addVisualFacet(new VisualFacetJRadioButton( ds("NBR").de("MEA"), Fld_FlgMea ));
		addVisualFacet(new VisualFacetJRadioButton( ds("NBR").de("BUD"), Fld_FlgBud ));
		
		// Initialise Custom facets
		String[] value = null;
		Data data = new Data(); 
		DataSet source, result;
		
		// Fetch the customs offices the user is authorised for
		//
		if ( ds("CUO").de("COD").isEnabled() && doc.getTransaction() != null) {
	        source = new DataSet(); // dummy dataset
			TransactionEvent te = getDocument().applyMiddleEvent(3054,  source);
			result = te.getResult();
			if (result != null) {
				String userAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if ( !userAuthorizedCuos.equals("")) {
					// For example, a reply of "A01,B02" gives two office codes; only the whole
					// string is trimmed, not the parts between commas, and an empty reply leaves
					// value null.
					value = userAuthorizedCuos.split(",");
				}
				// Initialise a data object with the values obtained
				//
				if ( value!=null && value.length>0 ) data.tryToSetContent(value);
			}
		}

		// If the field is enabled should normally be initialised with restricted values 
		//
		if ( ds("CUO").de("COD").isEnabled() && value != null ) {
			// restricted onto user authorised offices
			// code
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("CUO").de("COD")
				, new RestrictHTComboBoxModelMultipleData( data
					, doc.ht("UN_CUO_TAB", 0)
					, FormatDictionary.getInstance().getLookupFormat("CUO_COD * 75; CUO_NAM 300")
					, "CUO_COD")
				, "CUO_COD * 75; CUO_NAM 300"
				, null);
			// name
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("CUO").de("NAM")
				, new RestrictHTComboBoxModelMultipleData( data
					, doc.ht("UN_CUO_TAB", 3)
					, FormatDictionary.getInstance().getLookupFormat("CUO_COD  75; CUO_NAM * 300")
					, "CUO_NAM")
				, "CUO_COD 75; CUO_NAM * 300"
				, null);
		} else {
			
			addFacetHistorize(Fcx_CustOffCod, ds("CUO").de("COD"), doc.ht("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("CUO").de("NAM"), "UN35");		
		}
		
		// Initialise date field
		addFacetDate(Fld_DayBookDate, de("DAT"), "Date");
	}

	/** Interface method
	 */	
	public void initRules() {
		// The name field is disabled so the user cannot edit it directly; only its bound data
		// changes what it shows.
		Fld_CustOffNam.setEnabled(false);		
	}
	
	/**
	 * Looks up an internationalized message.
	 * @param  property  String identifying the message
	 * @return type      String the internationalized message
	 */	
	private static String lng(String property) {		
		return IntlObj.createMessage("un.asyacc", property);		
	}
	
	// Fields of the page
	private transient ElfField			Fcx_CustOffCod	= elfFieldPool.getElfField();
	private transient ElfField			Fld_CustOffNam	= elfFieldPool.getElfField();
	private transient ElfField			Fld_DayBookDate	= elfFieldPool.getElfField();
	private transient JRadioButton		Fld_FlgBud		= new JRadioButton();
	private transient JRadioButton		Fld_FlgTyp		= new JRadioButton();
	private transient JRadioButton		Fld_FlgMea		= new JRadioButton();
	private transient ButtonGroup 		buttonGroup		= new ButtonGroup();
	
}
