package un.accounts.creditDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A declaration charged: the declarant's reference, its assessment reference, its model and the
 * amount charged.
 */
public class DS_creditDecl extends KNumberedSubDocument implements C_creditDeclIn {
    private static final long serialVersionUID = 1L;

    public DS_creditDecl() {
        DataSet normal = ds("normal");
        DataSet dec = normal.seg("DEC");
        dec.add("YEA");
        dec.add("REF");
        DataSet ass = normal.seg("ASS");
        ass.add("YEA");
        ass.add("SER");
        ass.add("NBR");
        normal.add("MOD");
        normal.add("AMT");
    }
}
