package un.accounts.cashDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An other payment: its transaction code and name, a reference and the amount.
 */
public class DS_cashOth extends KNumberedSubDocument implements C_cashDeclIn {
    private static final long serialVersionUID = 1L;

    public DS_cashOth() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("REF");
        normal.add("AMT");
    }
}
