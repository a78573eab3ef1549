/* Stand-in for the framework's restricted lookup model (outside code, written from its callers). */
package un.adtcommons.client.swing.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import so.kernel.core.Data;
import so.kernel.core.LookupTable;
import un.kernel.client.LookupFormat;

/** The rows of a lookup table whose first column is one of the allowed codes. */
public class RestrictHTComboBoxModelMultipleData extends DefaultComboBoxModel<String[]> {
    private static final long serialVersionUID = 1L;

    private final LookupTable table;
    private final String keyColumn;
    private final List<String[]> rows = new ArrayList<>();

    public RestrictHTComboBoxModelMultipleData(Data allowed, LookupTable table, LookupFormat fmt, String keyColumn) {
        this.table = table;
        this.keyColumn = keyColumn;
        List<String> codes = allowed.getContent() instanceof String[]
                ? Arrays.asList((String[]) allowed.getContent()) : null;
        for (String[] r : table.rows(new Date()))
            if (codes == null || codes.contains(r[0])) {
                rows.add(r);
                addElement(r);
            }
    }

    public LookupTable getTable() {
        return table;
    }

    public String getKeyColumn() {
        return keyColumn;
    }

    public List<String[]> getRows() {
        return rows;
    }
}
