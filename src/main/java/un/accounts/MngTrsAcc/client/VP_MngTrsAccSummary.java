/*
 * Builds the account summary page: labelled input fields for the account, its owner and a search
 * date interval, plus a read-only nine-column table of operations. initVisualControls lays out the
 * widgets and creates the table through getTable. initFacets binds each field to a data element
 * under ACC in the D_MngTrsAcc document, and initRules disables the owner and type fields. The
 * Search button only fires a kernel event on the document. R_GetAccSummary later fetches the same
 * table through getTable, empties it and refills it from the server result.
 */
package un.accounts.MngTrsAcc.client;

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

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngTrsAccSummary extends AWVisualTemplate implements C_MngTrsAcc {
   private static final long serialVersionUID = 1L;
   /**
    * Fields come from the shared pool at construction and stay unbound until initFacets attaches
    * each one to its data element.
    */
   private transient ElfField Fld_AccCod = elfFieldPool.getElfField();
   private transient ElfField Fld_TypCod = elfFieldPool.getElfField();
   private transient ElfField Fld_TypDsc = elfFieldPool.getElfField();
   private transient ElfField Fld_PriCod = elfFieldPool.getElfField();
   private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
   private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
   private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
   private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
   private transient ElfField Fld_MaxOvDraft = elfFieldPool.getElfField();
   private transient ElfField Fld_RemAmount = elfFieldPool.getElfField();
   private transient KButton Btn_Search = null;
   /**
    * Created once by getTable, and stays null until initVisualControls calls it.
    */
   private transient KTable lst_table;
   /**
    * Header texts are translated once, when the class loads, because lng is called from this
    * static initializer. Their order must match the column order R_GetAccSummary uses when it adds
    * rows.
    */
   private static final String columnNames[] = {
      lng("Op."),
      lng("Description"),
      lng("Ser."),
      lng("Nbr."),
      lng("Ass. Date"),
      lng("Office"),
      lng("Debit"),
      lng("Credit"),
      lng("Date")
   };
   /**
    * Maximum pixel widths, one per column in columnNames order. customizeTable indexes the column
    * model by this array's length, so it must not hold more entries than the model has columns
    * (nine).
    */
   private int table_columns[] = {
      35,
      250,
      40,
      100,
      80,
      60,
      135,
      135,
      80
   };

   public VP_MngTrsAccSummary() {
      // The 930 by 840 size matches the title stripe width and the bottom edge of the Account
      // Summary border (290 + 550).
      super("asyacc", 930, 840);
      initVisualControlsI18n();
   }

   public void initVisualControls() {
      addTitleStripeAndFlag(0, 0, 930, 25, lng("Transit Guarantee Account Management"));
      addTitledBorder(470, 55, 460, 205, "");
      add(20, 80, 150, 20, lng("Account Reference"));
      add(190, 80, 50, 20, lng("Type"));
      add(20, 130, 150, 20, lng("Declarant"));
      add(480, 80, 250, 20, lng("Owner Name and Address"));
      add(480, 210, 150, 20, lng("Maximum Overdraft"));
      add(640, 210, 150, 20, lng("Remaining Amount"));
      addTitledBorder(10, 180, 390, 80, lng("Date Interval"));
      add(20, 210, 100, 20, lng("From"));
      add(200, 210, 100, 20, lng("To"));
      addTitledBorder(10, 290, 920, 550, lng("Account Summary"));
      add(20, 100, 150, 20, Fld_AccCod, lng("Account Code"));
      add(190, 100, 30, 20, Fld_TypCod, lng("Type of Account"));
      add(240, 100, 150, 20, Fld_TypDsc, lng("Type of Account"));
      add(20, 150, 150, 20, Fld_PriCod, lng("Principal Code"));
      add(480, 100, 370, 20, Fld_HolNam, lng("Account Owner Name"));
      add(480, 120, 370, 75, Ftx_HolAdd, lng("Account Owner Address"));
      add(480, 230, 150, 20, Fld_MaxOvDraft, lng("Maximum Overdraft"));
      add(640, 230, 150, 20, Fld_RemAmount, lng("Remaining Amount"));
      add(20, 230, 100, 20, Fld_BegDat, lng("Begin Date"));
      add(200, 230, 100, 20, Fld_EndDat, lng("End Date"));
      // The button does no search itself: it fires kernel event 1041 on the current document and
      // leaves the work to the document's event handling.
      add(Btn_Search = new KButton("Search", lng("Search")) {

         private static final long serialVersionUID = 1L;

         public void actionPerformed(ActionEvent e) {
            D_MngTrsAcc doc = (D_MngTrsAcc) VP_MngTrsAccSummary.this.getDocument();
            doc.fire(new KernelEvent(doc, 1041));
         }
      });
      add(320, 210, 30, 30, Btn_Search, lng("Search"));
      // Creates the table and adds its scroll pane to the page; later calls return the same
      // instance.
      getTable();
   }

   public void initFacets() {
      D_MngTrsAcc doc = (D_MngTrsAcc) getDocument();
      // Each field is bound to a path in the document. The date fields under ACC.SUM.DAT and the
      // REM field are the values R_GetAccSummary reads and writes.
      addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
      addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
      addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
      addFacetText(Fld_PriCod, doc.ds("ACC").ds("OWN").de("PRI"), "UX17");
      addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
      addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");
      addFacetDate(Fld_BegDat, doc.ds("ACC").ds("SUM").ds("DAT").de("BEG"), "Date");
      addFacetDate(Fld_EndDat, doc.ds("ACC").ds("SUM").ds("DAT").de("END"), "Date");
      addFacetNumeric(Fld_MaxOvDraft, doc.ds("ACC").de("AMT"), "NMU");
      addFacetNumeric(Fld_RemAmount, doc.ds("ACC").ds("SUM").de("REM"), "NMU");
   }

   public void customizeTable() {
      // Columns are fixed: they can't be reordered or resized, and each is capped at its width
      // from table_columns.
      lst_table.getTableHeader().setReorderingAllowed(false);
      TableColumnModel cm = lst_table.getColumnModel();
      cm.setColumnMargin(1);
      lst_table.setColumnModel(cm);
      for(int i = 0; i < table_columns.length; i++) {
         cm.getColumn(i).setResizable(false);
         cm.getColumn(i).setMaxWidth(table_columns[i]);
      }
   }

   public void initRules() {
      // Owner name and address are display-only here because R_ChkCmp fills them from the server.
      // Type code and description are also shown but not editable.
      Fld_HolNam.setEnabled(false);
      Ftx_HolAdd.setEnabled(false);
      Fld_TypCod.setEnabled(false);
      Fld_TypDsc.setEnabled(false);
   }

   public KTable getTable() {
      if(lst_table == null) {
         // Starts with zero rows. The anonymous model refuses all edits, so rows change only
         // through addRow and removeRow.
         TableModel model = new DefaultTableModel(columnNames, 0) {

            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int rowIndex, int mColIndex) {
               return false;
            }
         };
         // One shared renderer applies the default text-field font to every cell and keeps the
         // superclass's selection and focus colouring.
         DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer() {

            public Component getTableCellRendererComponent(
               JTable table,
               Object value,
               boolean isSelected,
               boolean hasFocus,
               int row,
               int column) {
               Component comp = null;
               comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
               comp.setFont(getDefaultJTextFieldFont());
               return comp;
            }
         };
         lst_table = new KTable(getDefaultJLabelFont(), 20, true, model);
         lst_table.setOpaque(false);
         lst_table.setFocusable(false);
         lst_table.customizeTable(table_columns, null);
         TableColumn column = null;
         // Loops over the model's column count, so every column gets the renderer.
         for(int i = 0; i < model.getColumnCount(); i++) {
            column = lst_table.getColumnModel().getColumn(i);
            column.setCellRenderer(cellRenderer);
         }
         JScrollPane sp = new JScrollPane(lst_table);
         // Placed inside the Account Summary border, which spans y 290 to 840.
         add(20, 320, 900, 510, sp);
      }
      return lst_table;
   }

   /**
    * Looks up the translated text for property in the un.asyacc message bundle.
    */
   private static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
   }

}
