/* Stand-in for the framework's document-read reply item (outside code, written from its callers). */
package so.kernel.core.rules;

import so.kernel.core.DataSet;

/** The content of a reply that read a stored document: its type (3 = not found) and its data. */
public class DocumentRead_Item implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public static final int NOT_FOUND = 3;

    private final int type;
    private final DataSet dataSet;

    public DocumentRead_Item(int type, DataSet dataSet) {
        this.type = type;
        this.dataSet = dataSet;
    }

    public int getType() {
        return type;
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
