/* Stand-in for the framework's numbered sub-document (outside code, written from its callers). */
package so.kernel.core;

/** One row of a KNumberedSubDataSet, with its own "normal" set. */
public class KNumberedSubDocument extends DataSet {
    private static final long serialVersionUID = 1L;

    public KNumberedSubDocument() {
        addData(new DataSet("normal"));
    }

    public int getRankOfDocument() {
        return parent == null ? 0 : parent.children.indexOf(this) + 1;
    }

    public boolean isEmpty() {
        return empty(this);
    }

    private static boolean empty(Data d) {
        if (d instanceof DataField) {
            Object c = d.getContent();
            return c == null || "".equals(c);
        }
        for (Data c : ((DataSet) d).children) if (!empty(c)) return false;
        return true;
    }
}
