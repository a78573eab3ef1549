/*
 * Shows a prepaid declaration receipt on screen. initVisualControls places captions and input
 * fields on a fixed grid, and initFacets binds each field to an element of the receipt document:
 * IDE, ACC, AMT, CUR and the REG and AST sub-sets of SAD. initRules adds nothing. The groups
 * follow the printed receipt built by P_Prepaid: office and receipt identity, the account, the
 * declaration row and the certification sentence. Each field appears once in the layout and once
 * in the bindings.
 */
package un.accounts.prepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.prepaid.C_Prepaid;
import un.accounts.prepaid.D_Prepaid;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_Prepaid extends AWVisualTemplate implements C_Prepaid {

	private static final long serialVersionUID = 1L;
	 
	/**
	 * Fld_CreCod and Fld_CreCod2 are both bound to ACC.COD in initFacets, so the account reference
	 * appears in the account group and again in the certification sentence. The fields are
	 * transient, so they are left out of the pane's serialized form. Their initializers run after
	 * super(...) returns and before the constructor body, so they already hold pool fields when
	 * initVisualControlsI18n runs.
	 */
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CreCod2 = elfFieldPool.getElfField();
 
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();

	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fdt_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fdt_RcptTime = elfFieldPool.getElfField();
	/**
	 * The three amount fields all bind to AMT.TOT with the NMU format. They sit in the receipt
	 * group, the declaration row and the certification sentence, so one total is shown three
	 * times.
	 */
	private transient ElfField Fld_Amt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_Amt2 = elfFieldPool.getElfField();
	private transient ElfField Fld_Amt3 = elfFieldPool.getElfField();
	private transient ElfField Fcx_CurCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CurNam = elfFieldPool.getElfField();

	private transient ElfField Fld_SadRegYer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegSer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegNbr = elfFieldPool.getElfField();
	private transient ElfField Fdt_SadRegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstYer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstSer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstNbr = elfFieldPool.getElfField();
	private transient ElfField Fdt_SadAstDat = elfFieldPool.getElfField();
	private transient ElfField Fld_SadTyp = elfFieldPool.getElfField();
	private transient ElfField Fld_SadPrc = elfFieldPool.getElfField();

	/**
	* Constructs the prepaid declaration receipt panel.<p>
	* 
	**/
	public VP_Prepaid() {
		// The 920 and 480 match the layout below: the title stripe is 920 wide, and the
		// certification border ends at y 400 + 80 = 480.
		super("asyacc",920,480);
		initVisualControlsI18n();
	}

	/**
	* Adds the visual controls to the base pane.<p>
	* The bindings of the fields to the document are
	* done later in the initFacets method.
	**/
	public void initVisualControls() {

        // Title 
       	addTitleStripeAndFlag(0,0 ,920,25,lng("Prepaid Declaration Receipt"));


        // Group : Receipt data border
       	addTitledBorder(470,55,445,205,""); 
       	 
       	// Group : Account data
       	add(20,80,150,20,lng("Account Reference"));
		add(240,80 ,150,20,lng("Account Holder"));
		add(20,130,150,20,lng("Name and Address"));
 
		//Group : Receipt data        
        add(480,80,150,20,lng("Customs Office"));
        // Each caption sits at some y, with its field 20 below. Here the captions are at y 130 and
        // the fields at y 150: the serial field is at x 480 and 20 wide, and the number field
        // follows at x 520.
        add(480,130,200,20,lng("Receipt Identification"));
        add(700,130,50,20,lng("Date"));
        add(810,130,50,20,lng("Time"));
        add(600,230,150,20,lng("Amount"));

        // Group : SAD 
       	addTitledBorder(10,290,905,80,lng("Declaration Information"));
       	
		// In the declaration row, captions sit at y 320 over fields at y 340. The customs
		// reference spans its year, serial, number and date fields from x 20 to 335, and the
		// assessment reference spans the same four from x 355 to 665.
		add( 20, 320, 200, 20,lng("Customs Reference"            )); 
		add(355, 320, 200, 20,lng("Assessment Reference"         ));
		add(685, 320,  50, 20,lng("Model"                        ));
		add(765, 320, 200, 20,lng("Paid Amount"              ));
		
        // Group : Certification 
		addTitledBorder(10,400,905,80,"");
		// The certification sentence is split over two lines. After this text line, y 450 holds
		// the account reference field, the caption at x 200, the amount at x 360 and the currency
		// name at x 520, so it reads as the statement P_Prepaid prints.
		add( 20, 430,900, 20,lng("The undersigned customs officer certifies that the above declaration has been paid by direct debit of the account"));
		add(200, 450,200, 20,lng("by the amount of"              ));
		 
		// receipt data
		add(480,100, 60, 20,Fcx_CustOffCod	,lng("Customs Office Code"));
		add(560,100, 340, 20,Fld_CustOffNam	,lng("Customs Office Name"));
        add(480,150, 20, 20,Fld_RcptSer		,lng("Receipt Serial"));
        add(520,150, 160, 20,Fld_RcptNber	,lng("Receipt Number"));
        add(700,150, 100, 20,Fdt_RcptDate	,lng("Receipt Date"));
        add(810,150, 100, 20,Fdt_RcptTime	,lng("Receipt Time"));
        add(700,230, 150, 20,Fld_Amt1		,lng("Amount"));
        add(860,230, 40, 20,Fcx_CurCod		,lng("Currency"));

		// account data	
		add( 20,100, 155, 20,Fld_CreCod		,lng("Account Reference"));
		add(240,100, 155, 20,Fld_HolCod 	,lng("Account Holder Code"));
		add( 20,150, 375, 20,Fld_HolName	,lng("Holder Name"));
		add( 20,170, 375, 80,Ftx_HolAdd		,lng("Holder Address"));

		// SAD
		add( 20, 340, 50,  20, Fld_SadRegYer,lng("Customs Reference Year"));
		add( 80, 340, 20,  20, Fld_SadRegSer,lng("Customs Reference Serial"));
		add(110, 340 ,115, 20, Fld_SadRegNbr,lng("Customs Reference Number"));
		add(235, 340, 100, 20, Fdt_SadRegDat,lng("Customs Reference Date"));
		add(355, 340, 50,  20, Fld_SadAstYer,lng("Assessment Reference Year"));
		add(410, 340, 20,  20, Fld_SadAstSer,lng("Assessment Reference Serial"));
		add(440, 340, 115, 20, Fld_SadAstNbr,lng("Assessment Reference Number"));
		add(565, 340, 100, 20, Fdt_SadAstDat,lng("Assessment Reference Date"));
		add(685, 340, 40,  20, Fld_SadTyp,   lng("Type of Declaration"));
		add(730, 340, 20,  20, Fld_SadPrc,   lng("Declaration General Procedure Code"));
        add(765, 340, 140, 20, Fld_Amt2,	 lng("Amount"));

		// certification
		add(20,450,150,20,Fld_CreCod2,		lng("Account Reference"));
		add(360,450,150,20,Fld_Amt3,		lng("Amount"));
		add(520,450,300,20,Fld_CurNam,		lng("Currency"));

        
	}

	
	/**
	* Binds the fields of the pane to the document data.
	*/
	public void initFacets() {

		// The cast requires the pane to sit on a D_Prepaid. doc is used only for its ht lookups of
		// the office and currency tables, while data elements are reached through ds(...).
		D_Prepaid doc = (D_Prepaid)getDocument();

		// binding to data set
		addFacetText(Fld_CreCod,ds("ACC").de("COD"),"AccHolCod");
		addFacetText(Fld_CreCod2,ds("ACC").de("COD"),"AccHolCod");
		
		addFacetText(Fld_HolCod,ds("ACC").de("HOL"),"UX17");
		addFacetText(Fld_HolName, ds("ACC").de("NAM"),"AX35");		    
		addFacetMemo(Ftx_HolAdd, ds("ACC").de("ADD"),"X110*3*35");								
		
		// The office code and the currency code get historize facets over UN_CUO_TAB and
		// UN_CUR_TAB with the CUO_CODNAM and CUR_CODNAM formats. The names next to them are plain
		// text facets on IDE.NAM and CUR.NAM.
		addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UX35");
		addFacetText(Fld_RcptSer,ds("IDE").de("SER"),"UN1");
		addFacetText(Fld_RcptNber,ds("IDE").de("NBR"),"N7");
		addFacetDate(Fdt_RcptDate,ds("IDE").de("DAT"),"Date");
		addFacetDate(Fdt_RcptTime,ds("IDE").de("TIM"),"Time");	
		addFacetNumeric(Fld_Amt1,ds("AMT").de("TOT"),"NMU");
		addFacetNumeric(Fld_Amt2,ds("AMT").de("TOT"),"NMU");
		addFacetNumeric(Fld_Amt3,ds("AMT").de("TOT"),"NMU");
		addFacetHistorize(Fcx_CurCod, ds("CUR").de("COD"), doc.ht("UN_CUR_TAB",0), "CUR_CODNAM");
		addFacetText(Fld_CurNam,ds("CUR").de("NAM"),"AX35");
				
		// The declaration elements sit two levels down, in the REG and AST sub-sets of SAD. These
		// are the same paths P_Prepaid reads for its table row.
		addFacetText(Fld_SadRegYer, ds("SAD").ds("REG").de("YER"),"N4");
		addFacetText(Fld_SadRegSer, ds("SAD").ds("REG").de("SER"),"UN1");
		addFacetText(Fld_SadRegNbr, ds("SAD").ds("REG").de("NBR"),"UX11");
		addFacetDate(Fdt_SadRegDat, ds("SAD").ds("REG").de("DAT"),"Date");
		addFacetText(Fld_SadAstYer, ds("SAD").ds("AST").de("YER"),"N4");
		addFacetText(Fld_SadAstSer, ds("SAD").ds("AST").de("SER"),"UN1");
		addFacetText(Fld_SadAstNbr, ds("SAD").ds("AST").de("NBR"),"UX11");
		addFacetDate(Fdt_SadAstDat, ds("SAD").ds("AST").de("DAT"),"Date");
		addFacetText(Fld_SadTyp, ds("SAD").de("TYP"),"U3");
		addFacetText(Fld_SadPrc, ds("SAD").de("PRC"),"N1");
	}

	/**
	* Initialize Controls Rules Specific To The Pane.<p> 
	*/
	public void initRules(){
		// no pane specific rules
	}
	
	/**
	 * Looks up each caption and accessible name of this pane in the un.asyacc message bundle
	 * through IntlObj.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc",property);
	}


}
