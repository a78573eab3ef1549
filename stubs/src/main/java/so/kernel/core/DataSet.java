/* Stand-in for the document framework's data set (outside code, written from its callers). */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A named set of fields and sets. On a document or a row, names also reach into its "normal" set. */
public class DataSet extends Data {
    private static final long serialVersionUID = 1L;

    ArrayList<Data> children = new ArrayList<>();

    public interface RunnableOnData {
        boolean check(Data data);

        void applyBeforeTree(Data data);

        void applyAfterTree(Data data);
    }

    public DataSet() {
    }

    protected DataSet(String name) {
        this.name = name;
    }

    /** The direct child of that name, or, failing that, the child of this set's "normal" set. */
    Data child(String n) {
        for (Data d : children) if (n.equals(d.name)) return d;
        for (Data d : children)
            if ("normal".equals(d.name) && d instanceof DataSet) return ((DataSet) d).child(n);
        return null;
    }

    public DataSet ds(String n) {
        Data d = child(n);
        return d instanceof DataSet ? (DataSet) d : null;
    }

    public DataField de(String n) {
        Data d = child(n);
        return d instanceof DataField ? (DataField) d : null;
    }

    public DataField add(String n) {
        for (Data d : children) if (n.equals(d.name) && d instanceof DataField) return (DataField) d;
        DataField f = new DataField(n, null);
        addData(f);
        return f;
    }

    public DataSet seg(String n) {
        for (Data d : children) if (n.equals(d.name) && d instanceof DataSet) return (DataSet) d;
        DataSet s = new DataSet(n);
        addData(s);
        return s;
    }

    public void addData(Data d) {
        d.parent = this;
        children.add(d);
    }

    public Data getData(Object path) {
        Data d = this;
        for (String part : String.valueOf(path).split("\\.")) {
            if (!(d instanceof DataSet)) return null;
            d = ((DataSet) d).child(part);
            if (d == null) return null;
        }
        return d;
    }

    public Object getDataPos(int pos) {
        return children.get(pos);
    }

    public int sizePos() {
        return children.size();
    }

    /** The children, in order (stand-in helper for the server stand-in and the finder). */
    public List<Data> children() {
        return children;
    }

    public void doDownwards(RunnableOnData r) {
        if (r.check(this)) r.applyBeforeTree(this);
        for (Data d : new ArrayList<>(children)) {
            if (d instanceof DataSet) ((DataSet) d).doDownwards(r);
            else if (r.check(d)) {
                r.applyBeforeTree(d);
                r.applyAfterTree(d);
            }
        }
        if (r.check(this)) r.applyAfterTree(this);
    }

    public Object clone() {
        return copy();
    }

    Data copy() {
        DataSet c = (DataSet) super.copy();
        c.children = new ArrayList<>();
        for (Data d : children) c.addData(d.copy());
        return c;
    }

    /** Copies the content and, child by child, the subtree of src; children missing here are added. */
    public void copyFrom(Data src) {
        super.copyFrom(src);
        if (!(src instanceof DataSet)) return;
        for (Data s : ((DataSet) src).children) {
            Data mine = null;
            for (Data d : children) if (d.name != null && d.name.equals(s.name)) mine = d;
            if (mine == null) addData(s.copy());
            else if (mine instanceof DataSet == s instanceof DataSet) mine.copyFrom(s);
        }
    }
}
