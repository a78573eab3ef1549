/*
 * Variant whose bound data must be a SubDataSet; rows and row counts come from the set returned by
 * its getAll, not from the SubDataSet itself. Every constructor passes straight to the parent, so
 * columns are built the same way. The change listener is still attached to the SubDataSet through
 * setData.
 */
package un.accounts.cashDeclIn.client.swing;

import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

public class SubDataSetTableFacetController extends DataSetTableFacetController {

  public SubDataSetTableFacetController(String columnNames[], Object dataNames[]) {
    super(columnNames, dataNames);
  }

  public SubDataSetTableFacetController(String columnNames[], Object dataNames[], VisualFacet facets[]) {
    super(columnNames, dataNames, facets);
  }

  public SubDataSetTableFacetController(String columnNames[], Object dataNames[], VisualFacet facets[], boolean editables[]) {
    super(columnNames, dataNames, facets, editables);
  }

  public SubDataSetTableFacetController(String columnNames[], Object dataNames[], VisualFacet facets[], boolean editables[], boolean sort) {
    super(columnNames, dataNames, facets, editables, sort);
  }

  public SubDataSetTableFacetController(String columnNames[], Object dataNames[], VisualFacet facets[], boolean editable, boolean sort) {
    super(columnNames, dataNames, facets, editable, sort);
  }

  public SubDataSetTableFacetController(ColumnInfo columns[]) {
    super(columns);
  }

  public SubDataSetTableFacetController(ColumnInfo columns[], int defaultSize) {
    super(columns, defaultSize);
  }

  @Override
  public boolean supportData(Object data) {
      // Null is still accepted, so the table can be cleared.
      return super.supportData(data) && (data instanceof SubDataSet || data == null);
  }

  @Override
  protected DataSet getCurrentDataSet() {
    // The cast fails if setData was given a plain DataSet, and supportData lets callers avoid
    // that. Every row lookup and row count calls this method, so getAll runs each time.
    SubDataSet dataSet = (SubDataSet) super.getCurrentDataSet();
    return dataSet != null ? dataSet.getAll() : null;
  }

}
