/*
 * Presents the current DataSet as a Swing table, with one row per element from getDataPos and one
 * column per ColumnInfo. Each cell is found by reading that row's element as a DataSet and looking
 * up a Data by the column's data name. setData moves a property-change listener onto the new
 * dataset. From then on, "Content" or "ModifySubDataSet" changes on it call updateModel on every
 * registered ControllerListener. Subclasses can override getCurrentDataSet to change which dataset
 * supplies the rows, and the row add, insert and remove methods always refuse.
 */
package un.accounts.closingBalance.client.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;
import so.kernel.core.client.facets.table.ControllerEvent;
import so.kernel.core.client.facets.table.ControllerListener;
import so.kernel.core.client.facets.table.TableFacetController;

public class DataSetTableFacetController implements TableFacetController
{
    /** 分栏数据 */
    private Vector columns=new Vector(0);
    /** 缺省分栏数 */
    private int defaultSize=0;
    /** 数据改变事件处理器 */
    private PropertyChangeListener dataListener=new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            if("Content".equals(event.getPropertyName()) || "ModifySubDataSet".equals(event.getPropertyName()))
            {
                // 更新Model
                fireUpdateModel();
            }
        }
    };
    /** 当前数据集 */
    protected DataSet currentDataSet;
    /** 事件监听者链 */
    private EventListenerList listenerList=new EventListenerList();
    /** 控制器事件 */
    private ControllerEvent event=new ControllerEvent(this);
    
    /** 父控制器 */
    protected AbstractTableModel parentModel=null;

    /** 按栏号读取值 */
    protected Object getValueAt(Object dataName,int row)
    {
        // Returns null when the row element is missing or holds no Data under either name.
        Data d=findData(dataName,row);
        Object out=null;

        if(d!=null)
        {
            // 读取内容
            out=d.getContent();
        }

        return out;
    }
    
    /** 查找一个数据 */
    protected Data findData(Object dataName,int pos)
    {
        // The row element must be a DataSet or null, because any other type fails this cast.
        DataSet doc=(DataSet)getValue(pos);
        Data out=null;

        if(doc!=null)
        {
            // The prefixed name is tried first, so for a data name of "amount", "normal.amount"
            // wins over "amount" when both exist.
            out=doc.getData("normal."+dataName);
            
            if(out==null)
            {
                // 按名称获得内容
                out=doc.getData(dataName);
            }
        }

        return out;
    }
    
    /** 设置一项值 */
    protected boolean setValueAt(Object dataName,int pos,Object value)
    {
        // False when no Data matches; otherwise the result of tryToSetContent, so a rejected value
        // also gives false.
        Data d=findData(dataName,pos);
        boolean out=false;

        if(d!=null)
        {
            // 设置内容
            out=d.tryToSetContent(value);
        }
        
        return out;
    }
    
    /** 产生分栏数据 */
    private static ColumnInfo[] createColumnInfo(String[] columnName,
                                                 Object[] dataName,
                                                 VisualFacet[] facets,
                                                 boolean[]editables,
                                                 boolean sort)
    {
        // The column count is the length of the longest non-null array, and shorter or null arrays
        // pad with null or false. For example, 3 names, 2 data names, null facets and {true} give
        // 3 columns: column 2 has a null data name, and columns 1 and 2 are not editable.
        Vector v=new Vector();
        int max=0;
        
        // 读取最大尺寸
        max=columnName==null?max:columnName.length;
        max=dataName==null?max:Math.max(max, dataName.length);
        max=facets==null?max:Math.max(max, facets.length);
        max=editables==null?max:Math.max(max, editables.length);
        
        // 安置数据
        for(int i=0;i<max;i++)
        {
            String name=columnName==null?null:i>=columnName.length?null:columnName[i];
            Object dName=dataName==null?null:i>=dataName.length?null:dataName[i];
            VisualFacet facet=facets==null?null:i>=facets.length?null:facets[i];
            boolean editable=editables==null?false:i>=editables.length?false:editables[i];
            
            ColumnInfo item=new ColumnInfo(name,dName,facet,editable,sort);
            v.addElement(item);
        }
        
        return (ColumnInfo[])v.toArray(new ColumnInfo[0]);
    }

    /** 产生分栏数据 */
    private static ColumnInfo[] createColumnInfo(String[] columnName,
                                                 Object[] dataName,
                                                 VisualFacet[] facets,
                                                 boolean editable,
                                                 boolean sort)
    {
        // This works like the boolean[] variant, but one editable flag applies to every column and
        // plays no part in the column count.
        Vector v=new Vector();
        int max=0;
        
        // 读取最大尺寸
        max=columnName==null?max:columnName.length;
        max=dataName==null?max:Math.max(max, dataName.length);
        max=facets==null?max:Math.max(max, facets.length);
        
        // 安置数据
        for(int i=0;i<max;i++)
        {
            String name=columnName==null?null:i>=columnName.length?null:columnName[i];
            Object dName=dataName==null?null:i>=dataName.length?null:dataName[i];
            VisualFacet facet=facets==null?null:i>=facets.length?null:facets[i];
            
            ColumnInfo item=new ColumnInfo(name,dName,facet,editable,sort);
            v.addElement(item);
        }
        
        return (ColumnInfo[])v.toArray(new ColumnInfo[0]);
    }

    /**
     * 构造控制器
     */
    public DataSetTableFacetController(String[] columnName,
                                       Object[] dataName)
    {
        // No facets, read-only and unsorted.
        this(columnName,dataName,(VisualFacet[])null,false,false);
    }

    /**
     * 构造控制器
     */
    public DataSetTableFacetController(String[] columnName,
                                       Object[] dataName,
                                       VisualFacet[] facets)
    {
        // Giving facets makes every column editable; the columns stay unsorted.
        this(columnName,dataName,facets,true,false);
    }

    /**
     * 构造控制器
     */
    public DataSetTableFacetController(String[] columnName,
                                       Object[] dataName,
                                       VisualFacet[] facets,
                                       boolean[] editables)
    {
        this(columnName,dataName,facets,editables,false);
    }
    
    /**
     * 构造控制器
     */
    public DataSetTableFacetController(String[] columnName,
                                       Object[] dataName,
                                       VisualFacet[] facets,
                                       boolean[] editables,
                                       boolean sort)
    {
        this(createColumnInfo(columnName,dataName,facets,editables,sort));
    }
    
    /**
     * 构造控制器
     */
    public DataSetTableFacetController(String[] columnName,
                                       Object[] dataName,
                                       VisualFacet[] facets,
                                       boolean editable,
                                       boolean sort)
    {
        this(createColumnInfo(columnName,dataName,facets,editable,sort));
    }
    
    /** 构造控制器 */
    public DataSetTableFacetController(ColumnInfo[] columns)
    {
        // The default column size equals the column count, or 0 for a null array.
        this(columns,columns!=null?columns.length:0);
    }
    
    /** 构造控制器 */
    public DataSetTableFacetController(ColumnInfo[] columns,int defaultSize)
    {
        this.defaultSize=0;
        
        // A null array leaves the table with no columns; otherwise the entries are copied, so
        // later changes to the caller's array do not reach the controller.
        if(columns!=null)
        {
            for(int i=0;i<columns.length;i++)
            {
                this.columns.add(columns[i]);
            }
        }
        
        this.defaultSize=defaultSize;
    }

    /** 取当前数据集 */
    protected DataSet getCurrentDataSet()
    {
        return currentDataSet;    
    }
    
    /**
     * @see TableFacetController
     */
    public int getDefaultColumnSize()
    {
        return defaultSize;
    }
    
    /** 
     * @see TableFacetController  
     */
    public int getColumnSize()
    {
        return columns.size();
    }

    /** 
     * @see TableFacetController  
     */
    public String getColumnAt(int index)
    {
        return getColumn(index).getColumnName();
    }
    
    /** 
     * @see TableFacetController  
     */
    public ColumnInfo getColumn(int index)
    {
        // An index outside the column list throws ArrayIndexOutOfBoundsException from
        // Vector.elementAt.
        return (ColumnInfo)columns.elementAt(index);
    }

    /** 
     * @see TableFacetController  
     */
    public boolean isSortable(int column)
    {
        return getColumn(column).isSortable();
    }
    
    /** 
     * @see TableFacetController  
     */
    public boolean isEditable(int column)
    {
        ColumnInfo ci=(ColumnInfo)columns.elementAt(column);
        return ci.isEditable();
    }
    
    /** 
     * @see TableFacetController
     */
    public VisualFacet getVisualFacet(int column)
    {
        ColumnInfo ci=(ColumnInfo)columns.elementAt(column);
        return ci.getVisualFacet();
    }
    
    /** 
     * @see TableFacetController
     */
    public Object getValue(int row)
    {
        Object out=null;
        
        // Goes through getCurrentDataSet rather than the field, so a subclass's row source is used
        // here and in getRowSize.
        DataSet dataSet=getCurrentDataSet();
        if(dataSet!=null)
        {
            out=dataSet.getDataPos(row);
        }
        
        return out;
    }
    
    /** 
     * @see TableFacetController
     */
    public Object getValue(int column,int row)
    {
        // Chain: column index, then the column's data name, then the row's Data, then its content.
        return getValueAt(getColumn(column).getDataName(),row);
    }
    
    /** 
     * @see TableFacetController
     */
    public boolean setValue(int column,int row,Object value)
    {
        ColumnInfo ci=getColumn(column);
        // A non-editable column refuses before any lookup, so its data is never touched.
        if(!ci.isEditable())
        {
            return false;
        }
        
        return setValueAt(ci.getDataName(),row,value);
    }
    
    /**
     * @see TableFacetController
     */
    public int getRowSize()
    {
        int out=0;
        
        DataSet dataSet=getCurrentDataSet();
        if(dataSet!=null)
        {
            // With no current dataset there are 0 rows, which matches getValue returning null.
            out=dataSet.sizePos();
        }
        
        return out;
    }
    
    /** 
     * @see TableFacetController
     */
    public boolean addRow(Object[] values)
    {
        // This controller never adds rows; insertRow and removeRow below likewise always return
        // false.
        return false;
    }
    
    /**
     * @see TableFacetController  
     */
    public boolean insertRow(Object[] values,int pos)
    {
        return false;
    }
    
    /**
     * @see TableFacetController  
     */
    public boolean removeRow(int row)
    {
        return false;
    }
    
    /**
     * 设置一个数据为当前数据
     * @see TableFacetController
     */
    public void setData(Object data)
    {
        // The listener is detached from the old dataset first, so that dataset's later changes
        // stop refreshing this table.
        if(currentDataSet!=null)
        {
            currentDataSet.removePropertyChangeListener(dataListener);
        }
        
        // A value that is not a DataSet throws ClassCastException here; callers can test it first
        // with supportData.
        currentDataSet=(DataSet)data;
        
        if(currentDataSet!=null)
        {
            currentDataSet.addPropertyChangeListener(dataListener);
        }
        
        // *更新Model
        fireUpdateModel();
    }
    
    /**
     * 是否支持数据类型
     * @see TableFacetController  
     */
    public boolean supportData(Object data)
    {
        // Null is accepted and clears the table.
        return data instanceof DataSet || data==null;
    }
    
    /**
     * 设置父控制器
     * @see TableFacetController
     */    
    public void setParent(AbstractTableModel model)
    {
        parentModel=model;
    }
    
    /**
     * 添加监听者
     * @see TableFacetController  
     */
    public void addControllerListener(ControllerListener listener)
    {
        listenerList.add(ControllerListener.class,listener);
    }
    
    /**
     * 删除监听者
     * @see TableFacetController  
     */
    public void removeControllerListener(ControllerListener listener)
    {
        listenerList.remove(ControllerListener.class,listener);
    }
    
    /** 通报TableModel */
    protected void fireUpdateModel()
    {
        // Guaranteed to return a non-null array
        Object[] listeners=listenerList.getListenerList();
        
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for(int i=listeners.length-2;i>=0;i-=2)
        {
            // EventListenerList stores class and listener in alternating slots, hence the step of
            // 2 and the read at i+1.
            if(listeners[i]==ControllerListener.class)
            {
                if(event==null)
                {
                    event=new ControllerEvent(this);
                }

                ((ControllerListener)listeners[i+1]).updateModel(event);
            }
        }
    }
}
