/*
 * Adapts a DataSet to a table facet. Each row is an entry reached by position in the current data
 * set, and each column, described by a ColumnInfo, names the Data inside that entry whose content
 * is shown or edited. Columns are built once in a constructor, either from parallel arrays or
 * directly from ColumnInfo objects, and are not changed afterwards. setData swaps the current data
 * set and moves a property listener from the old set to the new one. Both setData and that
 * listener tell registered ControllerListeners to refresh through fireUpdateModel, and row count
 * and row lookup go through getCurrentDataSet, which subclasses may override.
 */
package un.accounts.creditDeclIn.client.swing;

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
   /**
    * Builds one column per index up to the length of the longest non-null array, padding shorter
    * or null arrays with null names, null facets and false editability; for example 3 column names
    * with 2 data names give 3 columns, the third with a null data name, and all-null input gives
    * no columns.
    */
   private static ColumnInfo[] createColumnInfo(String[] columnName, Object[] dataName, VisualFacet[] facets, boolean[] editables,
                                                boolean sort)
   {
      Vector v = new Vector();
      int max = 0;
      max = (columnName == null)? max: columnName.length;
      max = (dataName == null)? max: Math.max(max, dataName.length);
      max = (facets == null)? max: Math.max(max, facets.length);
      max = (editables == null)? max: Math.max(max, editables.length);
      for (int i = 0; i < max; i++)
      {
         String name = (columnName == null)? null: ((i >= columnName.length)? null: columnName[i]);
         Object dName = (dataName == null)? null: ((i >= dataName.length)? null: dataName[i]);
         VisualFacet facet = (facets == null)? null: ((i >= facets.length)? null: facets[i]);
         boolean editable = (editables == null)? false: ((i >= editables.length)? false: editables[i]);
         ColumnInfo item = new ColumnInfo(name, dName, facet, editable, sort);
         v.addElement(item);
      }

      return (ColumnInfo[])v.toArray(new ColumnInfo[0]);
   }

   /**
    * Same padding rule as the overload above, but the single editable flag applies to every
    * column, so only names, data names and facets decide the column count.
    */
   private static ColumnInfo[] createColumnInfo(String[] columnName, Object[] dataName, VisualFacet[] facets, boolean editable,
                                                boolean sort)
   {
      Vector v = new Vector();
      int max = 0;
      max = (columnName == null)? max: columnName.length;
      max = (dataName == null)? max: Math.max(max, dataName.length);
      max = (facets == null)? max: Math.max(max, facets.length);
      for (int i = 0; i < max; i++)
      {
         String name = (columnName == null)? null: ((i >= columnName.length)? null: columnName[i]);
         Object dName = (dataName == null)? null: ((i >= dataName.length)? null: dataName[i]);
         VisualFacet facet = (facets == null)? null: ((i >= facets.length)? null: facets[i]);
         ColumnInfo item = new ColumnInfo(name, dName, facet, editable, sort);
         v.addElement(item);
      }

      return (ColumnInfo[])v.toArray(new ColumnInfo[0]);
   }

   private Vector columns = new Vector(0);
   private int defaultSize = 0;
   protected DataSet currentDataSet;
   private EventListenerList listenerList = new EventListenerList();
   /**
    * One event object is reused for every notification instead of being built per call.
    */
   private ControllerEvent event = new ControllerEvent(this);
   /**
    * Reacts only to "Content" and "ModifySubDataSet" changes of the current data set; other
    * property changes do not refresh listeners.
    */
   private PropertyChangeListener dataListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent event)
      {
         if ("Content".equals(event.getPropertyName()) || "ModifySubDataSet".equals(event.getPropertyName()))
         {
            fireUpdateModel();
         }
      }
   };
   protected AbstractTableModel parentModel = null;

   public DataSetTableFacetController(String[] columnNames, Object[] dataNames)
   {
      // Columns without facets, neither editable nor sortable.
      this(columnNames, dataNames, (VisualFacet[])null, false, false);
   }

   public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets)
   {
      // With facets given, every column is editable and none is sortable.
      this(columnNames, dataNames, facets, true, false);
   }

   public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables)
   {
      this(columnNames, dataNames, facets, editables, false);
   }

   public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort)
   {
      this(createColumnInfo(columnNames, dataNames, facets, editables, sort));
   }

   public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort)
   {
      this(createColumnInfo(columnNames, dataNames, facets, editable, sort));
   }

   public DataSetTableFacetController(ColumnInfo[] columns)
   {
      // The default column size is the number of columns, or 0 when no array is given.
      this(columns, (columns != null)? columns.length: 0);
   }

   public DataSetTableFacetController(ColumnInfo[] columns, int defaultSize)
   {
      if (columns != null)
      {
         for (int i = 0; i < columns.length; i++)
         {
            this.columns.add(columns[i]);
         }
      }
      this.defaultSize = defaultSize;
   }

   protected Object getValueAt(Object dataName, int row)
   {
      Data d = findData(dataName, row);
      Object out = null;
      if (d != null)
      {
         out = d.getContent();
      }

      return out;
   }

   /**
    * Looks the column's data name up inside the row entry with the "normal." prefix first and
    * falls back to the bare name; for data name "amount" it tries "normal.amount", then "amount".
    * Returns null when the row has no entry, and the entry must be a DataSet or the cast fails.
    */
   protected Data findData(Object dataName, int row)
   {
      DataSet doc = (DataSet)getValue(row);
      Data out = null;
      if (doc != null)
      {
         out = doc.getData("normal." + dataName);
         if (out == null)
         {
            out = doc.getData(dataName);
         }
      }

      return out;
   }

   protected boolean setValueAt(Object dataName, int row, Object value)
   {
      Data d = findData(dataName, row);
      boolean out = false;
      if (d != null)
      {
         // The result is whatever the Data reports when asked to take the value; a missing Data
         // leaves false.
         out = d.tryToSetContent(value);
      }

      return out;
   }

   public int getDefaultColumnSize()
   {
      return defaultSize;
   }

   public int getColumnSize()
   {
      return columns.size();
   }

   public String getColumnAt(int index)
   {
      return getColumn(index).getColumnName();
   }

   public ColumnInfo getColumn(int index)
   {
      return (ColumnInfo)columns.elementAt(index);
   }

   public boolean isSortable(int column)
   {
      return getColumn(column).isSortable();
   }

   public boolean isEditable(int column)
   {
      ColumnInfo ci = (ColumnInfo)columns.elementAt(column);
      return ci.isEditable();
   }

   public VisualFacet getVisualFacet(int column)
   {
      ColumnInfo ci = (ColumnInfo)columns.elementAt(column);
      return ci.getVisualFacet();
   }

   public Object getValue(int row)
   {
      Object out = null;
      DataSet dataSet = getCurrentDataSet();
      if (dataSet != null)
      {
         // Rows are positions in the data set; with no data set every row is null.
         out = dataSet.getDataPos(row);
      }

      return out;
   }

   public Object getValue(int column, int row)
   {
      return getValueAt(getColumn(column).getDataName(), row);
   }

   public boolean setValue(int column, int row, Object value)
   {
      ColumnInfo ci = getColumn(column);
      // Non-editable columns are refused before any Data is looked up, so their content is never
      // changed through this path.
      if (!ci.isEditable())
      {
         // Not editable!
         return false;
      }

      return setValueAt(ci.getDataName(), row, value);
   }

   public int getRowSize()
   {
      int out = 0;
      DataSet dataSet = getCurrentDataSet();
      if (dataSet != null)
      {
         // Zero rows while no data set is attached.
         out = dataSet.sizePos();
      }

      return out;
   }

   public boolean addRow(Object[] values)
   {
      return false;
   }

   public boolean insertRow(Object[] values, int pos)
   {
      return false;
   }

   public boolean removeRow(int row)
   {
      return false;
   }

   public void setData(Object data)
   {
      if (currentDataSet != null)
      {
         // Detaching first keeps the replaced data set from triggering refreshes once it is no
         // longer shown.
         currentDataSet.removePropertyChangeListener(dataListener);
      }
      // Callers should check supportData first: a non-null object that is not a DataSet makes this
      // cast throw ClassCastException after the old listener has already been removed.
      currentDataSet = (DataSet)data;
      if (currentDataSet != null)
      {
         currentDataSet.addPropertyChangeListener(dataListener);
      }
      // Listeners are told to refresh even when the new data is null, so the table can drop to
      // zero rows.
      fireUpdateModel();
   }

   public boolean supportData(Object data)
   {
      return (data instanceof DataSet) || (data == null);
   }

   public void setParent(AbstractTableModel model)
   {
      parentModel = model;
   }

   public void addControllerListener(ControllerListener listener)
   {
      listenerList.add(ControllerListener.class, listener);
   }

   public void removeControllerListener(ControllerListener listener)
   {
      listenerList.remove(ControllerListener.class, listener);
   }

   protected void fireUpdateModel()
   {
      // Guaranteed to return a non-null array
      Object[] listeners = listenerList.getListenerList();
      // Process the listeners last to first, notifying
      // those that are interested in this event
      for (int i = listeners.length - 2; i >= 0; i -= 2)
      {
         // Entries alternate between a listener class and the listener itself, which is why the
         // loop steps by two from the last pair; only ControllerListener entries receive
         // updateModel.
         if (listeners[i] == ControllerListener.class)
         {
            // Lazily create the event:
            if (event == null)
            {
               event = new ControllerEvent(this);
            }
            ((ControllerListener)listeners[i + 1]).updateModel(event);
         }
      }
   }

   protected DataSet getCurrentDataSet()
   {
      return currentDataSet;
   }
}
