/* Stand-in for the framework's table facet controller (outside code, written from its implementations). */
package so.kernel.core.client.facets.table;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.VisualFacet;

/** Reads and writes a table's cells in data: columns, rows, values, and listeners told of changes. */
public interface TableFacetController {
    int getDefaultColumnSize();

    int getColumnSize();

    String getColumnAt(int index);

    ColumnInfo getColumn(int index);

    boolean isSortable(int column);

    boolean isEditable(int column);

    VisualFacet getVisualFacet(int column);

    Object getValue(int row);

    Object getValue(int column, int row);

    boolean setValue(int column, int row, Object value);

    int getRowSize();

    boolean addRow(Object[] values);

    boolean insertRow(Object[] values, int pos);

    boolean removeRow(int row);

    void setData(Object data);

    boolean supportData(Object data);

    void setParent(AbstractTableModel model);

    void addControllerListener(ControllerListener listener);

    void removeControllerListener(ControllerListener listener);
}
