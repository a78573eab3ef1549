package un.accounts.closingBalance;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * An unpaid declaration settled by the closing balance: its office, the declarant's reference,
 * its assessment reference and date, its model and the amount charged to the account.
 */
public class DS_ClosingDecl extends KNumberedSubDocument implements C_ClosingBalance {
    private static final long serialVersionUID = 1L;

    public DS_ClosingDecl() {
        DataSet normal = ds("normal");
        normal.seg("IDE").seg("CUO").add("COD");
        DataSet dec = normal.seg("DEC");
        dec.add("YEA");
        dec.add("REF");
        DataSet ass = normal.seg("ASS");
        ass.add("YEA");
        ass.add("SER");
        ass.add("NBR");
        ass.add("DAT");
        normal.add("MOD");
        normal.add("AMT");
    }
}
