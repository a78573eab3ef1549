package un.accounts.creditDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An other payment: its transaction code and name, a reference and the amount.
 */
public class DS_creditOth extends KNumberedSubDocument implements C_creditDeclIn {
    private static final long serialVersionUID = 1L;

    public DS_creditOth() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("REF");
        normal.add("AMT");
    }
}
