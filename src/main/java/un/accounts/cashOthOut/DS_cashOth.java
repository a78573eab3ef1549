package un.accounts.cashOthOut;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An other payment refunded: transaction code and name, the reference of an earlier transaction (year,
 * office, serial, number) or a free reference, and the amount.
 */
public class DS_cashOth extends KNumberedSubDocument implements C_cashOthOut {
    private static final long serialVersionUID = 1L;

    public DS_cashOth() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("YEA");
        normal.add("OFF");
        normal.add("SER");
        normal.add("NBR");
        normal.add("REF");
        normal.add("AMT");
    }
}
