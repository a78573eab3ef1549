package un.accounts.refundAccount;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A means of payment of the refund: code and name, reference, bank and amount.
 */
public class DS_creditMop extends KNumberedSubDocument implements C_refundAccount {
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
