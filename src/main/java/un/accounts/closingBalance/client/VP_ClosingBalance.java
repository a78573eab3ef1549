/*
 * Lays out the Closing Balance page at fixed pixel positions and binds its fields to the document
 * through facets. Office and receipt fields map to IDE, account fields to CRE, the total to AMT,
 * and a read-only table lists the SAD subset of declarations. The Search button fires event 3055,
 * the event on which the client document registers R_GetUnpaidDecl. When the server returns the
 * user's authorized offices, the office fields are restricted to them. initMainTableFacets uses
 * the table field directly, so getTable must already have run.
 */
package un.accounts.closingBalance.client;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KButton;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.sharedUtils.ServerDate;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

/**
 * This is the visual page of the Closing Balance action.
 * It shows the account, the receipt identification and the unpaid declarations.
 */
public class VP_ClosingBalance extends AWVisualTemplate implements C_ClosingBalance {
	private static final long serialVersionUID = 1L;
	private transient ElfField Lbl_1;
	private transient ElfField Fld_CreCod;
	private transient ElfField Fld_HolCod;
	private transient ElfField Fld_HolName;
	private transient ElfField Ftx_HolAdd;
	private transient ElfField Fcx_CustOffCod;
	private transient ElfField Fld_CustOffNam;
	private transient ElfField Fld_RcptYear, Fld_RcptSer;
	private transient ElfField Fld_RcptNber;
	private transient ElfField Fld_RcptDate;
	private transient ElfField Fld_TotalDec;

	private KTable table;
    private JScrollPane sp;
	/**
	 * Pixel widths of the nine table columns, in the same order as the column names in
	 * initMainTableFacets; table_align gives the matching alignments, left for the issue date and
	 * right for the amount.
	 */
	private int[] table_columns = new int[] {65,80,200,65,40,140,80,55,175};
	private int[] table_align = new int[] {JLabel.CENTER,JLabel.CENTER,JLabel.CENTER,JLabel.CENTER,JLabel.CENTER,JLabel.CENTER,JLabel.LEFT,JLabel.CENTER,JLabel.RIGHT};
	private transient KButton Btn_add = null;
	protected transient JPopupMenu popupMenu;
	private transient JMenuItem item;
	
	public VP_ClosingBalance(){
	    super("asyacc", 920,640);

        // All twelve fields are taken from the pool before initVisualControlsI18n is called.
        Lbl_1 = elfFieldPool.getElfField();
        Fld_CreCod = elfFieldPool.getElfField();
        Fld_HolCod = elfFieldPool.getElfField();
        Fld_HolName = elfFieldPool.getElfField();
        Ftx_HolAdd = elfFieldPool.getElfField();
        Fcx_CustOffCod = elfFieldPool.getElfField();
        Fld_CustOffNam = elfFieldPool.getElfField();
        Fld_RcptYear = elfFieldPool.getElfField();
        Fld_RcptSer = elfFieldPool.getElfField();
        Fld_RcptNber = elfFieldPool.getElfField();
        Fld_RcptDate = elfFieldPool.getElfField();
        Fld_TotalDec = elfFieldPool.getElfField();
        
		initVisualControlsI18n();
	}

	public void initVisualControls(){
		// Creates the table and its scroll pane first, because initMainTableFacets later relies on
		// the table field being set.
		getTable();

		addTitleStripeAndFlag(0, 0, 920, 25, lng("Closing Balance"));
		addTitledBorder(470, 55, 445, 205, "");
		add(20,80,150,20,  lng("Account Reference"));
		add(240,80,150,20, lng("Account Holder"));
		add(20,130,150,20,  lng("Name and Address"));
		add(480,130,200, 20, lng("Receipt Identification"));
		add(800,130,50, 20, lng("Date"));
		add(480,80,150,20, lng("Customs Office"));

		addTitledBorder(10, 290, 905, 320, lng("Declarations"));
		add(465, 620, 225, 20, lng("Total Amount for Declarations:"));

        add(480,150,60,20, Fld_RcptYear, lng("Receipt Year"));
        add(560,150,20,20, Fld_RcptSer, lng("Receipt Serial"));
        add(600,150,160,20,Fld_RcptNber,lng("Receipt Number"));
        add(800,150,100,20,  Fld_RcptDate, lng("Receipt Date"));
		add(480,100,60,20,  Fcx_CustOffCod, lng("Customs Office Code"));
		add(560,100,340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(20,100,155,20, Fld_CreCod, lng("Account Reference"));
        add(240,100,155,20, Fld_HolCod, lng("Account Holder Code"));
        add(20,150,375,20, Fld_HolName, lng("Holder Name"));
        add(20,170,375, 80, Ftx_HolAdd, lng("Holder Address"));
        add(700, 620, 195, 20, Fld_TotalDec, lng("Total for Declarations"));
        // Firing event 3055 on the document runs the unpaid-declarations lookup that the client
        // document registers for that event.
        add(Btn_add = new KButton("Search", lng("Display Unpaid Declarations")) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e)
              {
                 D_ClosingBalance doc = (D_ClosingBalance) VP_ClosingBalance.this.getDocument();
               doc.fire(new KernelEvent(doc, 3055));
            }
         });
        add(20, 320, 30, 30, Btn_add,lng("Display Unpaid Declarations"));
	} 
   public KTable getTable()
   {

      // Only the first call builds the table, wraps it in a scroll pane and places it, so later
      // calls return the same table without adding it twice; it is disabled and unfocusable, so
      // its rows are for display only.
      if (table == null) {
          
        table = new KTable(getDefaultJLabelFont(),20,true);
        table.setFocusable(false);
        sp = new JScrollPane(table);
        add(20,350,885,250,sp);
        table.setEnabled(false);
      }
      return table;
   }
    /**
     * de-/activates the pop-up menu item depending on the selected rows
     */
    protected void preparePopupMenu(MouseEvent event){
        
        int[] rows = table.getSelectedRows();

        // One selected row or several selected rows both enable the item; only an empty selection
        // disables it.
        if (rows != null && rows.length == 1) {
            item.setEnabled(true);
        }
        else if (rows != null && rows.length > 1) {
            item.setEnabled(true);
        }
        else item.setEnabled(false);
    }

    public void initFacets()
	{
        D_ClosingBalance doc = (D_ClosingBalance) getDocument();
		
	   addFacetLabel(Lbl_1, ds("LBL").de("NB1"));
	   
		// value stays null unless the server returns a non-empty office list, and a null value
		// selects the unrestricted office facets below.
		String[] value = null;
		Data data = new Data();
		
		// The server is asked only when the office code is editable and the document has a
		// transaction; event 3054 returns the authorized offices as one comma-separated string.
		if(ds("IDE").de("COD").isEnabled()&&doc.getTransaction()!=null){
			TransactionEvent te = getDocument().applyMiddleEvent(3054,new DataSet());
		   DataSet result = te.getResult();
		   if (result != null) {
		   	String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
			   if(!usrAuthorizedCuos.equals("")){
				   	value = usrAuthorizedCuos.split(",");
			   }
		   	if(value != null && value.length > 0){
		   		data.tryToSetContent(value);
		   	}
		   }
		}
		// Restricted mode passes the authorized codes in data to both combo models; the code model
		// uses UN_CUO_TAB opened with 0 and keyed on CUO_COD, and the name model uses the same
		// table opened with 3 and keyed on CUO_NAM.
		if(ds("IDE").de("COD").isEnabled()&&value != null){
		   	addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD"),new RestrictHTComboBoxModelMultipleData(data,
		   	doc.ht("UN_CUO_TAB", 0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM") ,"CUO_COD"),"CUO_CODNAM",null);
		   	addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,ds("IDE").de("NAM"),new RestrictHTComboBoxModelMultipleData(data,
		   	doc.ht("UN_CUO_TAB", 3),FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),"CUO_NAM"),"CUO_NAM",null);
		}else{
		   	// Otherwise the code uses a plain history lookup on UN_CUO_TAB and the name is a free
		   	// text field.
		   	addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.ht( "UN_CUO_TAB", 0), "CUO_CODNAM");
		   	addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}

	   addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod");
        addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17","history8a");
		addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35");
		addFacetText(Fld_RcptYear, ds("IDE").de("YEA"),"N4");
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
		// The receipt date is bound to the document's own DAT, not to a field of the IDE set.
		addFacetDate(Fld_RcptDate,de("DAT"), "Date");
		addFacetNumeric(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");
        initMainTableFacets();
	}

   public void initMainTableFacets(){
   	final D_ClosingBalance doc = (D_ClosingBalance) getDocument();
   	
		 // The SAD subset supplies the table rows; d wraps the same data set under the name SAD
		 // for the table facet.
		 SubDataSet decl = (SubDataSet) doc.ds("SAD");

		 final DataField d = new DataField("SAD", ds("SAD"));
		 
		
		 table.setAutoscrolls(true);
   	
   	 String[] columnNames = new String[] { lng("Office"), lng("Dec. Ref. Yr"), lng("Declarant Ref."), lng("Ass. Year"),
   	 lng("Ser."), lng("Asmt. No."), lng("Issued on"), lng("Model"), lng("Amount")};
   	 Object[] dataNames = new Object[] { "IDE.CUO.COD", "DEC.YEA", "DEC.REF", "ASS.YEA", "ASS.SER", "ASS.NBR","ASS.DAT","MOD","AMT" };
   	 
		// Convert the client currency format ('@', ',' and doubled '.')
		// into a pattern for BigDecimalFormat
		String sGoalFormat = Document.getClientProperty("AW.CurrencyFormat");
		// Without the AW.CurrencyFormat client property, a default pattern is used; for example,
		// "@#,,##0..00" drops the '@' and both commas and keeps one '.' of the pair, giving
		// "###0.00".
		if(sGoalFormat == null){
			sGoalFormat = "@#,,##0..00"; 
		}
		char[] cFormat = sGoalFormat.toCharArray();
		StringBuffer sbFormat = new StringBuffer();
		for (int i=0; i<cFormat.length; i++){
			// A doubled '.' becomes one '.', every ',' and '@' is dropped, and every other
			// character is kept, including a lone '.'.
			if(cFormat[i] == '.' && cFormat[i+1] == '.'){
				sbFormat.append(cFormat[i+1]);
				i++;
			}
			else if(cFormat[i] != ',' && cFormat[i] != '@'){
				sbFormat.append(cFormat[i]);
			}
			// else we skip the char
		}
		BigDecimalFormat formatter = new BigDecimalFormat(sbFormat.toString());  		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		// The issue-date column is backed by a Data built on this server date, which is
		// initialized from the document, rather than on decl like the other eight columns.
		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);

   	 // The facets follow the same order as columnNames and dataNames; the last one formats the
   	 // amount with the converted currency pattern.
   	 VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJTextField(decl, new JTextField()),
   	 new VisualFacetJTextField(decl, new JTextField()), new VisualFacetJTextField(decl, new JTextField()), 
   	 new VisualFacetJTextField(decl, new JTextField()), new VisualFacetJTextField(decl,	new JTextField()),
   	 new VisualFacetJTextField(decl, new JTextField()), 
		 new VisualFacetJDate(new Data(s_date), new JTextField(), dateFormat), 
		 new VisualFacetJTextField(decl, new JTextField()), 
		 new VisualFacetBigDecimal(decl, new JTextField(), formatter)};

   	addVisualFacet(new VisualFacetJTableSDS(d, table, columnNames, dataNames, visualFacet, false, false));   	
    
    table.customizeTable(table_columns, table_align);
   }
	/**
	 * Nothing is registered here; the document's rules are added by the client document.
	 */
	public void initRules()
   {

   }
	private static String lng(String pProperty){ return IntlObj.createMessage("un.asyacc", pProperty); }
}
