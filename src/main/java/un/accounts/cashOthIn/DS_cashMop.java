package un.accounts.cashOthIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A means of payment: code and name, reference, bank and amount.
 */
public class DS_cashMop extends KNumberedSubDocument implements C_cashOthIn {
    private static final long serialVersionUID = 1L;

    public DS_cashMop() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("REF");
        normal.add("BNK");
        normal.add("AMT");
    }
}
