package un.accounts.closingBalance;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;

/**
 * A closing balance receipt: the office and the receipt number, the credit account and its
 * holder, the unpaid declarations it settles and their total.
 */
public class D_ClosingBalance extends KDocument implements C_ClosingBalance {
    private static final long serialVersionUID = 1L;

    public D_ClosingBalance() {
        DataSet normal = ds("normal");
        normal.add("DAT");
        normal.seg("LBL").add("NB1");
        DataSet ide = normal.seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        DataSet cre = normal.seg("CRE");
        cre.add("COD");
        cre.add("HOL");
        cre.add("NAM");
        cre.add("ADD");
        normal.seg("AMT").add("SAD");
        // the rows come from the server (R_GetUnpaidDecl)
        normal.addData(new KNumberedSubDataSet("SAD", DS_ClosingDecl.class, 0));

        addOperation("New", false).addFinalAction(258, "Store");
        addOperation("View", true);
    }
}
