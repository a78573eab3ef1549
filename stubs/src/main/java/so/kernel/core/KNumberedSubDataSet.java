/* Stand-in for the framework's numbered sub-data-set (outside code, written from its callers). */
package so.kernel.core;

/** Rows numbered from 1, of one KNumberedSubDocument class; at(n) creates the rows up to n. */
public class KNumberedSubDataSet extends SubDataSet {
    private static final long serialVersionUID = 1L;

    private final Class<? extends KNumberedSubDocument> rowClass;

    public KNumberedSubDataSet(String name, Class<? extends KNumberedSubDocument> rowClass, int rows) {
        super(name);
        this.rowClass = rowClass;
        if (rows > 0) at(rows);
    }

    public KNumberedSubDocument at(int rank) {
        boolean added = false;
        while (children.size() < rank) {
            try {
                KNumberedSubDocument row = rowClass.getDeclaredConstructor().newInstance();
                row.name = String.valueOf(children.size() + 1);
                addData(row);
                added = true;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (added) modified();
        return (KNumberedSubDocument) children.get(rank - 1);
    }

    public int countDocuments() {
        return children.size();
    }

    public int countAll() {
        return children.size();
    }

    public void deleteDocument(int rank) {
        children.remove(rank - 1);
        renumber();
        modified();
    }

    public void trim() {
        children.removeIf(d -> ((KNumberedSubDocument) d).isEmpty());
        renumber();
        modified();
    }

    private void renumber() {
        for (int i = 0; i < children.size(); i++) children.get(i).name = String.valueOf(i + 1);
    }

    private void modified() {
        for (Data d = this; d != null; d = d.parent) d.firePropertyChange("ModifySubDataSet", null, this);
    }

    public void copyFrom(Data src) {
        if (src instanceof KNumberedSubDataSet) at(((KNumberedSubDataSet) src).countDocuments());
        super.copyFrom(src);
    }

}
