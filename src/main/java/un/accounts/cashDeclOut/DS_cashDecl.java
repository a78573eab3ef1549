package un.accounts.cashDeclOut;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A declaration refunded: its assessment reference, the declarant's reference, its model and the
 * amount refunded.
 */
public class DS_cashDecl extends KNumberedSubDocument implements C_cashDeclOut {
    private static final long serialVersionUID = 1L;

    public DS_cashDecl() {
        DataSet normal = ds("normal");
        DataSet ass = normal.seg("ASS");
        ass.add("YEA");
        ass.add("SER");
        ass.add("NBR");
        DataSet dec = normal.seg("DEC");
        dec.add("YEA");
        dec.add("REF");
        dec.add("COD");
        normal.add("MOD");
        normal.add("AMT");
    }
}
