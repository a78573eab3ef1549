package un.accounts.creditStatement;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * A declaration of the statement: its office, the declarant's reference, its assessment
 * reference and date, its model, the amount charged and its status (paid or not).
 */
public class DS_creditDecl extends KNumberedSubDocument implements C_creditStatement {
    private static final long serialVersionUID = 1L;

    public DS_creditDecl() {
        DataSet normal = ds("normal");
        normal.seg("IDE").seg("CUO").add("COD");
        DataSet dec = normal.seg("DEC");
        dec.add("YEA");
        dec.add("REF");
        dec.add("COD");
        DataSet ass = normal.seg("ASS");
        ass.add("YEA");
        ass.add("SER");
        ass.add("NBR");
        ass.add("DAT");
        normal.add("MOD");
        normal.add("AMT");
        normal.add("STA");
    }
}
