package un.accounts.cashOthOut;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A cash refund of other payments: the office and the receipt number, the trader, the language of
 * the receipt, up to ten other payments refunded and three means of payment, and their totals.
 */
public class D_cashOthOut extends KDocument implements C_cashOthOut {
    private static final long serialVersionUID = 1L;

    public D_cashOthOut() {
        DataSet normal = ds("normal");
        normal.add("WDE");
        normal.add("DAT");
        normal.add("LNG");
        normal.seg("SIG").add("DAT");
        DataSet ide = normal.seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        DataSet tra = normal.seg("TRA");
        tra.add("NAM");
        tra.add("ADD");
        tra.seg("DEC").add("COD");
        tra.seg("CMP").add("COD");
        DataSet amt = normal.seg("AMT");
        amt.add("OTH");
        amt.add("TOT");
        amt.add("MOP");
        normal.addData(new KNumberedSubDataSet("OTH", DS_cashOth.class, 10));
        normal.addData(new KNumberedSubDataSet("MOP", DS_cashMop.class, 3));

        Rule totals = new R_Totals();
        ds("OTH").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("MOP").addRule(totals, KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(258, "Save");
        addOperation("View", true);
    }

    /** The totals: AMT.OTH and AMT.MOP add up their rows, AMT.TOT is what is refunded. */
    private class R_Totals extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            BigDecimal oth = sum("OTH");
            ds("AMT").de("OTH").tryToSetContent(oth.doubleValue());
            ds("AMT").de("MOP").tryToSetContent(sum("MOP").doubleValue());
            ds("AMT").de("TOT").tryToSetContent(oth.doubleValue());
        }

        private BigDecimal sum(String rowsName) {
            KNumberedSubDataSet rows = (KNumberedSubDataSet) ds(rowsName);
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 1; i <= rows.countDocuments(); i++)
                total = total.add(BigDecimal.valueOf(rows.at(i).de("AMT").getDouble(0d)));
            return total;
        }
    }
}
