/*
 * Lays out the account summary page: read-only owner and type fields, a date interval with a
 * Search button, overdraft amounts and a nine-column movement table. initFacets binds the fields
 * to the document's ACC data elements, with the interval and remaining amount under ACC/SUM.
 * Pressing Search fires event 3033 on the document, and the client document ties that event to its
 * summary-loading rule. getTable builds the table once, during initVisualControls, so the table
 * exists before customizeTable or any later caller uses it.
 */
package un.accounts.MngDecAcc.client;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngDecAccSummary extends AWVisualTemplate implements C_MngDecAcc
{
	private static final long serialVersionUID = 1L;

   	private transient ElfField Fld_AccCod = elfFieldPool.getElfField(); // Codigo da Conta
    private transient ElfField Fld_TypCod = elfFieldPool.getElfField(); // Codigo do Tipo de Conta
   	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField(); // Descricao do Tipo de Conta
    private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
    private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
    private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
    private transient ElfField Fld_MaxOvDraft = elfFieldPool.getElfField();
    private transient ElfField Fld_RemAmount = elfFieldPool.getElfField();
    /**
     * Created in initVisualControls as an anonymous button whose click triggers the summary
     * search.
     */
    private transient KButton Btn_Search = null;
 	
    private transient KTable lst_table;
	/**
	 * The headers are translated only once, when the class is initialised, because the array is
	 * static. Its length must match table_columns, which customizeTable indexes column by column.
	 */
	private static final String[] columnNames	= {lng("Op."), lng("Description"),lng("Ser."), lng("Nbr."), lng("Ass. Date"), lng("Office"), lng("Debit"), lng("Credit"), lng("Date")};
	/**
	 * Maximum pixel widths per column, in the same order as columnNames; they total 915, for
	 * example 250 for Description and 135 each for Debit and Credit.
	 */
	private int[] table_columns					= {35        , 250		 , 40		 , 100		 , 80			, 60	   , 135	  	 , 135		  , 80};
    
    public VP_MngDecAccSummary()
    {
     super("asyacc", 930, 840);
     initVisualControlsI18n();
    }

    public void initVisualControls() 
    {
        addTitleStripeAndFlag(0, 0, 930, 25, lng("Declarant Guarantee Account Management"));

        addTitledBorder(470, 55, 460, 205,""); // Border Referencia Titular da Conta(XXXX0000)

        // Labels Grupo 1
        add(20,80,150,20, lng("Account Reference"));
        add(190,80,50,20, lng("Type"));
        add(20,130,150,20, lng("Declarant"));
        add(480,80,250,20, lng("Owner Name and Address"));
        add(480,210,150,20, lng("Maximum Overdraft"));
        add(640,210,150,20, lng("Remaining Amount"));

        addTitledBorder(10, 180, 390, 80, lng("Date Interval")); // Border Intervalo de Datas
        add(20,210,100,20, lng("From"));
        add(200,210,100,20, lng("To"));
        addTitledBorder(10, 290, 920, 550, lng("Account Summary")); // Border Resumo da Conta
        
        // Campos Grupo 1
        add(20,100,150,20,Fld_AccCod, lng("Account Code"));
        add(190,100,30,20,Fld_TypCod, lng("Type of Account"));
        add(240,100,150,20,Fld_TypDsc, lng("Type of Account"));
        add(20,150,150,20,Fld_DecCod, lng("Declarant Code"));

        add(480,100,370,20,Fld_HolNam, lng("Account owner Name"));
        add(480,120,370,75,Ftx_HolAdd, lng("Account owner Address"));
        add(480,230,150,20,Fld_MaxOvDraft, lng("Maximum Overdraft"));
        add(640,230,150,20,Fld_RemAmount, lng("Remaining Amount"));
        add(20,230,100,20,Fld_BegDat, lng("Begin date"));
        add(200,230,100,20,Fld_EndDat, lng("End date"));
        
		add(Btn_Search = new KButton("Search", lng("Search"))
        {
        	private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
            {
            	// The document is looked up when the button is clicked, not captured when the
            	// button is built.
            	D_MngDecAcc doc = (D_MngDecAcc)VP_MngDecAccSummary.this.getDocument();
                // DC_MngDecAcc registers R_GetAccSummary for this event code.
                doc.fire(new KernelEvent(doc, 3033));
            }        	
        });
		add(320,210,30,30,Btn_Search,lng("Search"));
    

        getTable();
  }

    public void initFacets()
    {
       D_MngDecAcc doc = (D_MngDecAcc) this.getDocument();

    	addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod"); // Codigo da Conta
        addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1"); // Codigo do Tipo de Conta
    	addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17"); // Descricao do Tipo de Conta

        // Campos Grupo 1
        addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC") , "DecCod");  // Codigo do declarante (XXXX000)
        addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35"); // Nome do Titular da Conta PRIVATE
        addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");      // Morada PRIVATE
        // The interval fields bind to ACC/SUM/DAT, separate from the account's own validity dates
        // under ACC/DAT that the detail page shows.
        addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"), "Date"); 
        addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"), "Date");   

        // Shows the same ACC/AMT element that the detail page labels as the maximum authorized
        // guarantee.
        addFacetNumeric(Fld_MaxOvDraft, doc.ds("ACC").de("AMT"), "NMU");
        addFacetNumeric(Fld_RemAmount, doc.ds("ACC").ds("SUM").de("REM"), "NMU");
     

    }
    
    public void customizeTable()
    {
        // Columns are fixed: no drag reordering, no resizing, and each column is capped at its
        // table_columns width.
        lst_table.getTableHeader().setReorderingAllowed(false);
        TableColumnModel cm 	= lst_table.getColumnModel();
        cm.setColumnMargin(1);  

        lst_table.setColumnModel(cm);

        // The loop runs over table_columns, so a width array longer than the model's nine columns
        // would make getColumn throw.
        for (int i = 0; i < table_columns.length; i++)
        {
        	cm.getColumn(i).setResizable(false);
        	cm.getColumn(i).setMaxWidth(table_columns[i]);
        }
        
    }

    public void initRules()
    {
		// Owner name, address and account type are made display-only here; the dates and amounts
		// are not disabled by this method.
		Fld_HolNam.setEnabled(false); // Nome do Titular da Conta
		Ftx_HolAdd.setEnabled(false); // Morada do Titular

		Fld_TypCod.setEnabled(false); // Codigo do Tipo de Conta
		Fld_TypDsc.setEnabled(false); // Descricao do tipo de Conta
    }

    public KTable getTable()
    {
    	// This guard stops repeat calls from building a second table and adding another scroll
    	// pane.
    	if (lst_table == null)
    	{
    		// The model starts with the nine headers and no rows, and every cell reports itself as
    		// non-editable.
    		TableModel model = new DefaultTableModel(columnNames, 0) 
    		{
    			private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int rowIndex, int mColIndex)
    			{
    				return false;
    			}
    		};

    		// One renderer instance serves all columns; because DefaultTableCellRenderer returns
    		// itself as the component, the font is set again on every call.
    		DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() 
    		{
    			public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) 
    			{
    				Component comp = null;
    				comp = super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);

    				comp.setFont(getDefaultJTextFieldFont());
    				return comp;
    			}
    		};       

    		lst_table = new KTable(getDefaultJLabelFont(), 20, true, model);
        	lst_table.setOpaque(false);
        	lst_table.setFocusable(false);
    		lst_table.customizeTable(table_columns, null);

    		TableColumn column = null;
    		for (int i = 0; i < model.getColumnCount(); i++) 
    		{
    			column = lst_table.getColumnModel().getColumn(i);
    			column.setCellRenderer(cellRenderer);
    		}

    		JScrollPane sp = new JScrollPane(lst_table);
    		// The scroll pane sits inside the Account Summary border drawn at 10,290 with a size
    		// of 920 by 550.
    		add(20,320, 900, 510, sp);


    	}
    	return lst_table;

    }
    
	/**
	 * Resolves a label in the un.asyacc message bundle; it is static so the static header array
	 * can call it.
	 */
	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}
    
}
