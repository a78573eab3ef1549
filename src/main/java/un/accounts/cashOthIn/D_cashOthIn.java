package un.accounts.cashOthIn;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A cash receipt of other payments: the office and the receipt number, the trader, up to ten
 * other payments and ten means of payment, their totals and the foreign currency equivalent.
 */
public class D_cashOthIn extends KDocument implements C_cashOthIn {
    private static final long serialVersionUID = 1L;

    public D_cashOthIn() {
        DataSet normal = ds("normal");
        normal.add("WDE");
        normal.add("DAT");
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
        DataSet cur = normal.seg("FCY").seg("CUR");
        // the currency is chosen once the foreign currency working mode is on (event 1079)
        cur.add("COD").setEnabled(false);
        cur.add("NAM");
        cur.add("AMT");
        cur.add("RAT");
        normal.addData(new KNumberedSubDataSet("OTH", DS_cashOth.class, 10));
        normal.addData(new KNumberedSubDataSet("MOP", DS_cashMop.class, 10));

        Rule totals = new R_Totals();
        ds("OTH").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("MOP").addRule(totals, KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(258, "Save");
        addOperation("View", true);
    }

    /** The totals: AMT.OTH and AMT.MOP add up their rows, AMT.TOT is what is to be paid. */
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
