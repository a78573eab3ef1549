/* Stand-in for the framework's table column description (outside code, written from its callers). */
package so.kernel.core.client.facets.table;

import so.kernel.core.VisualFacet;

/** A table column: its title, the data path of its cells, their facet, and whether it is editable and sortable. */
public class ColumnInfo {
    private final String columnName;
    private final Object dataName;
    private final VisualFacet facet;
    private final boolean editable;
    private final boolean sortable;

    public ColumnInfo(String columnName, Object dataName, VisualFacet facet, boolean editable, boolean sortable) {
        this.columnName = columnName;
        this.dataName = dataName;
        this.facet = facet;
        this.editable = editable;
        this.sortable = sortable;
    }

    public String getColumnName() {
        return columnName;
    }

    public Object getDataName() {
        return dataName;
    }

    public VisualFacet getVisualFacet() {
        return facet;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isSortable() {
        return sortable;
    }
}
