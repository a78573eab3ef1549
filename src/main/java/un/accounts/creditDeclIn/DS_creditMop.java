package un.accounts.creditDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A means of payment: its code and name, a reference, the bank and the amount.
 */
public class DS_creditMop extends KNumberedSubDocument implements C_creditDeclIn {
    private static final long serialVersionUID = 1L;

    public DS_creditMop() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("REF");
        normal.add("BNK");
        normal.add("AMT");
    }
}
