package un.accounts.cashDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A declaration paid: the declarant's reference, its assessment reference, its model and the
 * amount paid.
 */
public class DS_cashDecl extends KNumberedSubDocument implements C_cashDeclIn {
    private static final long serialVersionUID = 1L;

    public DS_cashDecl() {
        DataSet normal = ds("normal");
        DataSet dec = normal.seg("DEC");
        dec.add("YEA");
        dec.add("REF");
        dec.add("COD");
        DataSet ass = normal.seg("ASS");
        ass.add("YEA");
        ass.add("SER");
        ass.add("NBR");
        normal.add("MOD");
        normal.add("AMT");
    }
}
