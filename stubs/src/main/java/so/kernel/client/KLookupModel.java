/* Stand-in for the framework's lookup model (outside code, written from its callers). */
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

/** The columns a field's lookup shows. */
public class KLookupModel {
    private final String field;
    private final int length;
    private final List<String> columns = new ArrayList<>();

    public KLookupModel(String field, int length) {
        this.field = field;
        this.length = length;
    }

    public void addColumn(String column, int width) {
        columns.add(column + " " + width);
    }

    public String getField() {
        return field;
    }

    public int getLength() {
        return length;
    }
}
