/*
 * Works like its parent controller, but rows come from getAll of the current SubDataSet instead of
 * from the SubDataSet itself. The property-change listener is still attached by setData to the
 * SubDataSet, so that object's "Content" or "ModifySubDataSet" events trigger refreshes. Each
 * constructor forwards its arguments unchanged, and supportData narrows the accepted input to
 * SubDataSet or null.
 */
package un.accounts.closingBalance.client.swing;

import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * @see DataSetTableFacetController
 */
public class SubDataSetTableFacetController extends DataSetTableFacetController
{
    /**
     * 构造控制器
     */
    public SubDataSetTableFacetController(String[] columnName,
                                          Object[] dataName)
    {
        super(columnName,dataName);
    }

    /**
     * 构造控制器
     */
    public SubDataSetTableFacetController(String[] columnName,
                                          Object[] dataName,
                                          VisualFacet[] facets)
    {
        super(columnName,dataName,facets);
    }

    /**
     * 构造控制器
     */
    public SubDataSetTableFacetController(String[] columnName,
                                          Object[] dataName,
                                          VisualFacet[] facets,
                                          boolean[] editables)
    {
        super(columnName,dataName,facets,editables);
    }
    
    /**
     * 构造控制器
     */
    public SubDataSetTableFacetController(String[] columnName,
                                          Object[] dataName,
                                          VisualFacet[] facets,
                                          boolean[] editables,
                                          boolean sort)
    {
        super(columnName,dataName,facets,editables,sort);
    }
    
    /**
     * 构造控制器
     */
    public SubDataSetTableFacetController(String[] columnName,
                                          Object[] dataName,
                                          VisualFacet[] facets,
                                          boolean editable,
                                          boolean sort)
    {
        super(columnName,dataName,facets,editable,sort);
    }
    
    /** 构造控制器 */
    public SubDataSetTableFacetController(ColumnInfo[] columns)
    {
        super(columns);
    }
    
    /** 构造控制器 */
    public SubDataSetTableFacetController(ColumnInfo[] columns,int defaultSize)
    {
        super(columns,defaultSize);
    }

    /**
     * @see DataSetTableFacetController
     */
    public boolean supportData(Object data)
    {
        // True only when both checks pass: either null, or a SubDataSet that the parent also
        // accepts as a DataSet.
        return super.supportData(data) && (data instanceof SubDataSet || data==null);
    }
    
    /** 取子数据集的全部数据 */
    protected DataSet getCurrentDataSet()
    {
        // setData stored the SubDataSet, so this cast holds when callers check supportData first.
        SubDataSet dataSet=(SubDataSet)super.getCurrentDataSet();
        // With no dataset this returns null, so the row count is 0 and every cell reads null.
        return dataSet!=null?dataSet.getAll():null;
    }
}
