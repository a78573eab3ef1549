package un.accounts.DebitingDecGua;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Debiting a declarant guarantee account: the office, the account and its holder, the current
 * guarantee and the withdrawn amount, the previous and the current balance.
 */
public class D_DebitingDecGua extends KDocument implements C_DebitingDecGua {
    private static final long serialVersionUID = 1L;

    public D_DebitingDecGua() {
        DataSet normal = ds("normal");
        normal.add("WDE");
        DataSet ide = normal.seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        DataSet gua = normal.seg("GUA");
        gua.add("COD");
        gua.add("HOL");
        gua.add("NAM");
        gua.add("ADD");
        DataSet amt = normal.seg("AMT");
        amt.add("PRE");
        amt.add("WTD");
        DataSet bal = normal.seg("BAL");
        bal.add("PRE");
        bal.add("CUR");

        Rule r_CurBal = new R_CurBal();
        amt.de("WTD").addRule(r_CurBal, KernelEventConstants.DATA_CHANGED);
        bal.de("PRE").addRule(r_CurBal, KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(260, "Save");
    }

    /** The current balance: the previous balance less the withdrawn amount. */
    private static class R_CurBal extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            DataSet doc = e.getDataField().getDocument();
            BigDecimal pre = BigDecimal.valueOf(doc.ds("BAL").de("PRE").getDouble(0));
            BigDecimal wtd = BigDecimal.valueOf(doc.ds("AMT").de("WTD").getDouble(0));
            doc.ds("BAL").de("CUR").setDouble(pre.subtract(wtd).doubleValue());
        }
    }
}
