/* Stand-in for the framework's sub-data-set (outside code, written from its callers). */
package so.kernel.core;

/** A set of rows. */
public class SubDataSet extends DataSet {
    private static final long serialVersionUID = 1L;

    protected SubDataSet(String name) {
        super(name);
    }

    /** All the rows, read with getDataPos / sizePos. */
    public DataSet getAll() {
        return this;
    }
}
