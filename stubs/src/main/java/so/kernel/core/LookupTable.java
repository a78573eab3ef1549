/* Stand-in for the framework's lookup-table handle (outside code, written from its callers). */
package so.kernel.core;

import java.util.Date;
import java.util.List;

/** One column of a lookup table the server holds (UN_CUO_TAB, UN_MOP_TAB ...). */
public class LookupTable {
    private final String table;
    private final int column;

    public LookupTable(String table, int column) {
        this.table = table;
        this.column = column;
    }

    public String getTable() {
        return table;
    }

    public int getColumn() {
        return column;
    }

    /** The column names; a name declared as NAME:D holds doubles, NAME:I integers. */
    public String[] columns() {
        String[] c = ConnectionToServer.getConnection().columns(table).clone();
        for (int i = 0; i < c.length; i++) c[i] = c[i].replaceFirst(":.*", "");
        return c;
    }

    /** A cell as its declared type: Double, Integer or String. */
    public Object value(String[] row, int index) {
        String type = ConnectionToServer.getConnection().columns(table)[index];
        String v = row[index];
        if (v.isEmpty() && type.contains(":")) return null;
        if (type.endsWith(":D")) return Double.valueOf(v);
        if (type.endsWith(":I")) return Integer.valueOf(v);
        return v;
    }

    /** The rows valid at the date (all rows when date is null). */
    public List<String[]> rows(Date date) {
        return ConnectionToServer.getConnection().rows(table, date);
    }

    /** The index of a column by name, or -1. */
    public int indexOf(String columnName) {
        return java.util.Arrays.asList(columns()).indexOf(columnName);
    }
}
