/* Stand-in for the framework's sub-data-set table facet (outside code, written from its callers). */
package so.kernel.core.client.facets;

import java.beans.PropertyChangeListener;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * Shows the rows of the sub-data-set that is the field's content in a table, one column per data
 * name (read in each row under "normal." first), each cell shown by its column's facet. The table
 * follows the rows and their fields.
 */
public class VisualFacetJTableSDS implements VisualFacet {
    private final DataField field;
    private final ColumnInfo[] columns;
    private DataSet rows;

    private final AbstractTableModel model = new AbstractTableModel() {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return rows == null ? 0 : rows.sizePos();
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String getColumnName(int c) {
            return columns[c].getColumnName();
        }

        public Object getValueAt(int r, int c) {
            Data d = cell(r, c);
            return d == null ? null : d.getContent();
        }

        public boolean isCellEditable(int r, int c) {
            return columns[c].isEditable() && cell(r, c) != null;
        }

        public void setValueAt(Object v, int r, int c) {
            VisualFacet f = columns[c].getVisualFacet();
            try {
                Object value = f instanceof VisualFacetJTextField && v instanceof String ? ((VisualFacetJTextField) f).value((String) v) : v;
                cell(r, c).tryToSetContent(value);
            } catch (ParseException e) {
                // not readable: the cell keeps its value
            }
        }
    };

    private final PropertyChangeListener rowsListener = e -> {
        if ("Content".equals(e.getPropertyName()) || "ModifySubDataSet".equals(e.getPropertyName()))
            model.fireTableDataChanged();
    };

    public VisualFacetJTableSDS(DataField d, JTable t, String[] columnNames, Object[] dataNames, VisualFacet[] cellFacets,
            boolean editable, boolean sortable) {
        this.field = d;
        columns = new ColumnInfo[dataNames.length];
        for (int i = 0; i < columns.length; i++)
            columns[i] = new ColumnInfo(columnNames != null && i < columnNames.length ? columnNames[i] : String.valueOf(dataNames[i]),
                    dataNames[i], cellFacets != null && i < cellFacets.length ? cellFacets[i] : null, editable, sortable);
        t.setModel(model);
        t.setAutoCreateRowSorter(sortable);
        for (int i = 0; i < columns.length && i < t.getColumnModel().getColumnCount(); i++) {
            TableColumn col = t.getColumnModel().getColumn(i);
            VisualFacet f = columns[i].getVisualFacet();
            col.setCellRenderer(new CellRenderer(f));
            if (editable && f instanceof VisualFacetJTextField) col.setCellEditor(new DefaultCellEditor(((VisualFacetJTextField) f).textField));
        }
        setRows(d.getContent());
        d.addPropertyChangeListener(e -> {
            if ("Content".equals(e.getPropertyName()) && e.getSource() == field) setRows(field.getContent());
        });
    }

    public DataField getDataField() {
        return field;
    }

    private void setRows(Object content) {
        if (rows != null) rows.removePropertyChangeListener(rowsListener);
        rows = content instanceof DataSet ? (DataSet) content : null;
        if (rows != null) rows.addPropertyChangeListener(rowsListener);
        model.fireTableDataChanged();
    }

    /** The data of a cell: the column's data name in the row, under "normal." first. */
    private Data cell(int r, int c) {
        if (rows == null || r >= rows.sizePos() || !(rows.getDataPos(r) instanceof DataSet)) return null;
        DataSet row = (DataSet) rows.getDataPos(r);
        Object name = columns[c].getDataName();
        Data d = row.getData("normal." + name);
        return d != null ? d : row.getData(name);
    }

    /** Shows a cell's value as its column's facet does. */
    private static final class CellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        private final VisualFacet facet;

        CellRenderer(VisualFacet facet) {
            this.facet = facet;
            if (facet instanceof VisualFacetBigDecimal) setHorizontalAlignment(SwingConstants.RIGHT);
        }

        protected void setValue(Object value) {
            setText(facet instanceof VisualFacetJTextField ? ((VisualFacetJTextField) facet).text(value) : value == null ? "" : value.toString());
        }
    }
}
