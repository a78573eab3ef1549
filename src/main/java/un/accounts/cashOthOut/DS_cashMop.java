package un.accounts.cashOthOut;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A means of payment of the refund: code and name, reference, bank and amount.
 */
public class DS_cashMop extends KNumberedSubDocument implements C_cashOthOut {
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
