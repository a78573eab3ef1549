/*
 * Builds the account summary page of a credit account: owner, research date interval, maximum and
 * remaining amounts, and a read-only nine-column table. A click on Search fires event 3033 on the
 * document, which DC_MngCreAcc routes to R_GetAccSummary. The page creates the table once in
 * getTable and hands it out to callers. Its dates bind to ACC/SUM/DAT rather than to the validity
 * dates.
 */
package un.accounts.MngCreAcc.client;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngCreAccSummary extends AWVisualTemplate implements C_MngCreAcc
{
	private static final long serialVersionUID = 1L;

	private transient ElfField Fld_AccCod = elfFieldPool.getElfField();
	private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CmpCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	private transient ElfField Fld_MaxAmount = elfFieldPool.getElfField();
	private transient ElfField Fld_RemAmount = elfFieldPool.getElfField();
	private transient KButton Btn_Search = null;

	private transient KTable lst_table;
	/**
	 * The headers are translated only once, when the class is loaded, because the array is static.
	 */
	private static final String[] columnNames	= {lng("Op."), lng("Description"),lng("Ser."), lng("Nbr."), lng("Ass. Date"), lng("Office"), lng("Debit"), lng("Credit"), lng("Date")};
	/**
	 * Widths for customizeTable, one per header in the same order, totalling 915. Adding a column
	 * means adding an entry to both arrays.
	 */
	private int[] table_columns					= {35        , 250		 , 40		 , 100		 , 80			, 60	   , 135	  	 , 135		  , 80};

	public VP_MngCreAccSummary()
	{
		super("asyacc", 930, 840);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		addTitleStripeAndFlag(0, 0, 930, 25, lng("Credit Account Management"));

		addTitledBorder(470, 55, 460, 205,"");

		add(20,80,150,20, lng("Account Reference"));
		add(20,130,150,20, lng("Declarant"));
		add(200,130,150,20, lng("Company"));
		add(480,80,250,20, lng("Owner Name and Address"));
		add(480,210,150,20, lng("Maximum Amount"));
		add(640,210,150,20, lng("Remaining Amount"));

		addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
		add(20,210,100,20, lng("From"));
		add(200,210,100,20, lng("To"));
		addTitledBorder(10, 290, 920, 550, lng("Account Summary"));

		add(20,100,150,20,Fld_AccCod, lng("Account Code"));
		add(20,150,150,20,Fld_DecCod, lng("Declarant Code"));
		add(200,150,150,20,Fld_CmpCod, lng("Company Code"));

		add(480,100,370,20,Fld_HolNam, lng("Account owner Name"));
		add(480,120,370,75,Ftx_HolAdd, lng("Account owner Address"));
		add(480,230,150,20,Fld_MaxAmount, lng("Maximum Authorized Amount"));
		add(640,230,150,20,Fld_RemAmount, lng("Remaining Amount"));
		add(20,230,100,20,Fld_BegDat, lng("Begin date"));
		add(200,230,100,20,Fld_EndDat, lng("End date"));

		// The button is created inside this add call and positioned by the next one. Its handler
		// fetches the page's document at click time instead of holding a reference to it.
		add(Btn_Search = new KButton("Search", lng("Search"))
		{
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e)
			{
				D_MngCreAcc doc = (D_MngCreAcc)VP_MngCreAccSummary.this.getDocument();
				// The event carries only the document and the code 3033; the date interval travels
				// through the bound data elements, not the event.
				doc.fire(new KernelEvent(doc, 3033));
			}
		});
		add(320,210,30,30,Btn_Search,lng("Search"));

		// Called here so the table and its scroll pane are added during layout. Any later call
		// returns the same table without adding it again.
		getTable();
	}

	public void initFacets()
	{
		D_MngCreAcc doc = (D_MngCreAcc) this.getDocument();

		addFacetText(Fld_AccCod, doc.ds(ACC).de(COD), "AccHolCod");
		addFacetText(Fld_DecCod, doc.ds(ACC).ds(OWN).de(DEC), "DecCod");
		addFacetText(Fld_CmpCod, doc.ds(ACC).ds(OWN).de(CMP), "CmpCod");
		addFacetText(Fld_HolNam, doc.ds(ACC).ds(OWN).de(NAM), "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds(ACC).ds(OWN).de(ADD), "X110*3*35");
		addFacetDate(Fld_BegDat, doc.ds(ACC).ds(SUM).ds(DAT).de(BEG), "Date");
		addFacetDate(Fld_EndDat, doc.ds(ACC).ds(SUM).ds(DAT).de(END), "Date");

		// Unlike the general page, this uses a plain numeric facet; both pages show the same
		// ACC/AMT element.
		addFacetNumeric(Fld_MaxAmount, doc.ds(ACC).de(AMT), "NMU");
		addFacetNumeric(Fld_RemAmount, doc.ds(ACC).ds(SUM).de(REM), "NMU");
	}

	public void initRules()
	{
		Fld_HolNam.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_RemAmount.setEnabled(false);
	}

	public KTable getTable()
	{
		// Because of the null check, the model, renderer, table and scroll pane are built on the
		// first call only.
		if (lst_table == null)
		{
			// The model starts with zero rows and refuses every cell edit, so rows change only
			// through the model itself.
			TableModel model = new DefaultTableModel(columnNames, 0)
			{
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int rowIndex, int mColIndex)
				{
					return false;
				}
			};

			DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer()
			{
				private static final long serialVersionUID = 1L;

				public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column)
				{
					Component comp = super.getTableCellRendererComponent(table, value,isSelected, hasFocus, row, column);
					// Every cell is drawn with the template's text field font, while the table is
					// created with the label font.
					comp.setFont(getDefaultJTextFieldFont());
					return comp;
				}
			};

			lst_table = new KTable(getDefaultJLabelFont(), 20, true, model);
			lst_table.setOpaque(false);
			lst_table.setFocusable(false);
			lst_table.customizeTable(table_columns, null);

			TableColumn column = null;
			// The loop covers all nine columns of the model, so every column gets the same
			// renderer.
			for (int i = 0; i < model.getColumnCount(); i++)
			{
				column = lst_table.getColumnModel().getColumn(i);
				column.setCellRenderer(cellRenderer);
			}

			JScrollPane sp = new JScrollPane(lst_table);
			// The scroll pane sits at 20,320 and is 900 by 510, inside the Account Summary border
			// that runs from y 290 to 840.
			add(20,320, 900, 510, sp);
		}
		return lst_table;
	}

	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}

}
