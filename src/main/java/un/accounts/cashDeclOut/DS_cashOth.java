package un.accounts.cashDeclOut;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An other payment refunded: transaction code and name, reference and amount.
 */
public class DS_cashOth extends KNumberedSubDocument implements C_cashDeclOut {
    private static final long serialVersionUID = 1L;

    public DS_cashOth() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("REF");
        normal.add("AMT");
    }
}
