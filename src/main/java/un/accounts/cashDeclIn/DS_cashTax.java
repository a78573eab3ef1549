package un.accounts.cashDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A line of the tax table: the tax code and name, the amount and how it is paid.
 */
public class DS_cashTax extends KNumberedSubDocument implements C_cashDeclIn {
    private static final long serialVersionUID = 1L;

    public DS_cashTax() {
        DataSet normal = ds("normal");
        normal.add("COD");
        normal.add("NAM");
        normal.add("AMT");
        normal.add("MOP");
    }
}
