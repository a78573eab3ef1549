/*
 * Lays out the crediting page and binds its fields to the document. initVisualControls places
 * captions and fields at fixed pixel positions, initFacets links each field to a data element with
 * a display format, and initRules makes most fields read-only. The customs office combo is limited
 * to the user's authorised offices when the server returns such a list; otherwise it offers the
 * whole office table.
 */
package un.accounts.CreditingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.accounts.CreditingDecGua.D_CreditingDecGua;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_CreditingDecGua extends AWVisualTemplate 
                                        implements C_CreditingDecGua {

  private static final long serialVersionUID = 1L;
  /**
   * Each field comes from the inherited elfFieldPool; being transient, none of them is part of the
   * page's serialised state.
   */
  private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
  private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
  private transient ElfField Fld_HolName = elfFieldPool.getElfField();
  private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField(); 
  private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
  private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
  private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
  private transient ElfField Fld_AdtAmt = elfFieldPool.getElfField();
  private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
  private transient ElfField Fld_CurBal = elfFieldPool.getElfField();
  
  public VP_CreditingDecGua() {
    // Passes the "asyacc" key and the 920 by 370 page size that the coordinates below fit into.
    super("asyacc", 920, 370);
    initVisualControlsI18n();
  }

  public void initVisualControls() {

  	addTitleStripeAndFlag(0,0,920, 25, lng("Crediting Declarant Guarantee Account"));
  	
    addTitledBorder(470, 55, 445, 205, "");
    add(20,80,150,20,lng("Account Reference"));
    add(240,80,150,20,lng("Declarant"));
    add(20,130,150,20,lng("Name and Address"));
    
	add(480,80,150,20,lng("Customs Office"));
	add(480,130,240,20,lng("Maximum Authorised Guarantee"));
    add(480,180,150,20,lng("Additional Amount"));
     
	addTitledBorder(10,290,905,80,lng("Account Balance"));
	add(20,320,200,20,lng("Previous Balance"));
	add(480,320,200,20,lng("Current Balance"));    
   
    add(20,100, 155, 20, Fld_GuaCod, lng("Guarantee Account Code"));    
    add(240,100, 155, 20, Fld_HolCod, lng("Declarant Code"));
    add(20,150, 375, 20, Fld_HolName, lng("Declarant Name"));
    add(20,170, 375, 75, Ftx_HolAdd, lng("Declarant Address"));
    add(480,100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
	add(560,100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
	add(480,150, 200, 20, Fld_CurAmt, lng("Current Guarantee Amount"));
    add(480,200, 200, 20, Fld_AdtAmt, lng("Additional Guarantee Amount"));
    add(20,340, 200, 20, Fld_PreBal, lng("Previous Balance"));
    add(480,340, 200, 20, Fld_CurBal, lng("Current Balance"));
	
  }
  
  public void initFacets() {
	D_CreditingDecGua doc = (D_CreditingDecGua) getDocument();
    addFacetText(Fld_GuaCod, ds("GUA").de("COD"),"AccHolCod");
	addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"),"UX17","history8a");
    addFacetText(Fld_HolName, ds("GUA").de("NAM"),"AN35");
	addFacetMemo(Ftx_HolAdd, ds("GUA").de("ADD"), "X110*3*35");

	//Data for Historize for customs offices authorized
	String[] value = null;
	Data data = new Data();
	
	// The authorised-office list is requested only when the office code is editable and a
	// transaction exists; otherwise value stays null and the unrestricted facets below are used.
	if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null){
        // Middle event 3054 is sent with an empty data set; its result carries the office codes as
        // one comma-separated string.
        TransactionEvent te = getDocument().applyMiddleEvent(3054,new DataSet());			

        DataSet result = te.getResult();
        
        if (result != null){
        	// A missing or blank entry reads as "", leaving value null; "A,B" would give the array
        	// {"A","B"} as the combo's allowed codes.
        	String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
          if (!usrAuthorizedCuos.equals("")){
            value = usrAuthorizedCuos.split(",");
          }
        
          if (value != null && value.length > 0){
            data.tryToSetContent(value);  
          }
        }
  }
  
  //Facet for customs offices authorized
  if(ds("IDE").de("COD").isEnabled() && value != null) {
  		// Both combos share the same data, so code and name are filtered to the same offices;
  		// column 0 of UN_CUO_TAB feeds the code combo and column 3 the name combo.
  		addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
  				                               new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB",0),
  				                              		                                 FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD")
  				                                  ,"CUO_CODNAM",null);
	addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
				                               new RestrictHTComboBoxModelMultipleData(data, doc.ht("UN_CUO_TAB",3),
				                              	                                         FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM")
				                                  ,"CUO_NAM",null);
  } else {
  		// Fallback: any office from the table can be picked, and the name is a plain text field.
  		addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"),doc.ht("UN_CUO_TAB",0),"CUO_CODNAM");
		addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"),"UN35");
  }
  
  //Rest of the facets
  addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"), "NMU");
    addFacetNumeric(Fld_AdtAmt, ds("AMT").de("ADT"), "NMU");
    // BAL.PRE, like AMT.PRE above, is filled by R_GetPrevBalance from the account lookup.
    addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"), "NMU");
    addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"), "NMU");
  } 
  
  public void initRules() {
  	// Display-only fields; holder, name, address, guarantee amount and previous balance are filled
  	// by R_GetPrevBalance and R_ChkDec, leaving the account code, office code and additional
  	// amount for the user.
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
