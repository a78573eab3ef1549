/* Part of the application-server stand-in: one table of its seed data. */
package appserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A table: column names (NAME:D doubles, NAME:I integers) and rows; *_DOV / *_EOV columns bound a row's validity. */
public class Table {
    public final String name;
    public final String[] columns;
    public final List<String[]> rows = new ArrayList<>();

    Table(String name, String[] columns) {
        this.name = name;
        this.columns = columns;
    }

    public int col(String column) {
        for (int i = 0; i < columns.length; i++) if (columns[i].replaceFirst(":.*", "").equals(column)) return i;
        throw new IllegalArgumentException(name + " has no column " + column);
    }

    /** The rows valid at the date; all rows when date is null. */
    public List<String[]> rows(Date date) {
        if (date == null) return rows;
        LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows) {
            boolean ok = true;
            for (int i = 0; i < columns.length; i++) {
                if (r[i].isEmpty()) continue;
                if (columns[i].endsWith("_DOV")) ok &= !day.isBefore(LocalDate.parse(r[i]));
                if (columns[i].endsWith("_EOV")) ok &= !day.isAfter(LocalDate.parse(r[i]));
            }
            if (ok) out.add(r);
        }
        return out;
    }

    /** Adds a row; the cells are given in the order of the columns. */
    public String[] add(String... cells) {
        String[] row = java.util.Arrays.copyOf(cells, columns.length);
        for (int i = 0; i < row.length; i++) if (row[i] == null) row[i] = "";
        rows.add(row);
        return row;
    }

    public String get(String[] row, String column) {
        return row[col(column)];
    }

    public void set(String[] row, String column, Object value) {
        row[col(column)] = value == null ? "" : value.toString();
    }

    /** The first row whose column holds the value, or null. */
    public String[] find(String column, String value) {
        int c = col(column);
        for (String[] r : rows) if (r[c].equals(value)) return r;
        return null;
    }
}
