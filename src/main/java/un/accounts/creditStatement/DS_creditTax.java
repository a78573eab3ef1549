package un.accounts.creditStatement;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A line of the amount by tax: the tax code and name and the amount.
 */
public class DS_creditTax extends KNumberedSubDocument implements C_creditStatement {
    private static final long serialVersionUID = 1L;

    public DS_creditTax() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("AMT");
    }
}
