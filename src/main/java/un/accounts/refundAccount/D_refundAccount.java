package un.accounts.refundAccount;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A payment out of a prepaid account: the office and the receipt number, the account and its
 * holder, the balance before and after, and up to three means of payment with their total.
 */
public class D_refundAccount extends KDocument implements C_refundAccount {
    private static final long serialVersionUID = 1L;

    public D_refundAccount() {
        DataSet normal = ds("normal");
        normal.add("DAT");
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
        DataSet bal = normal.seg("BAL");
        bal.add("PRE");
        bal.add("CUR");
        DataSet amt = normal.seg("AMT");
        amt.add("MOP");
        amt.add("TOT");
        normal.addData(new KNumberedSubDataSet("MOP", DS_creditMop.class, 3));

        Rule totals = new R_Totals();
        ds("MOP").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("BAL").de("PRE").addRule(totals, KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(258, "Save");
        addOperation("View", true);
    }

    /** AMT.MOP adds up the means of payment, AMT.TOT is what is paid out, BAL.CUR = BAL.PRE - AMT.TOT. */
    private class R_Totals extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            KNumberedSubDataSet rows = (KNumberedSubDataSet) ds("MOP");
            BigDecimal mop = BigDecimal.ZERO;
            for (int i = 1; i <= rows.countDocuments(); i++)
                mop = mop.add(BigDecimal.valueOf(rows.at(i).de("AMT").getDouble(0d)));
            ds("AMT").de("MOP").tryToSetContent(mop.doubleValue());
            ds("AMT").de("TOT").tryToSetContent(mop.doubleValue());
            ds("BAL").de("CUR").tryToSetContent(BigDecimal.valueOf(ds("BAL").de("PRE").getDouble(0d)).subtract(mop).doubleValue());
        }
    }
}
