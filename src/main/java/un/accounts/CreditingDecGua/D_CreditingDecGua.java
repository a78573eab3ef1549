package un.accounts.CreditingDecGua;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * Crediting a declarant guarantee account: the office, the account and its holder, the current
 * guarantee and the additional amount, the previous and the current balance.
 */
public class D_CreditingDecGua extends KDocument implements C_CreditingDecGua {
    private static final long serialVersionUID = 1L;

    public D_CreditingDecGua() {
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
        amt.add("ADT");
        DataSet bal = normal.seg("BAL");
        bal.add("PRE");
        bal.add("CUR");

        Rule r_CurBal = new R_CurBal();
        amt.de("ADT").addRule(r_CurBal, KernelEventConstants.DATA_CHANGED);
        bal.de("PRE").addRule(r_CurBal, KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(260, "Save");
    }

    /** The current balance: the previous balance plus the additional amount. */
    private static class R_CurBal extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            DataSet doc = e.getDataField().getDocument();
            BigDecimal pre = BigDecimal.valueOf(doc.ds("BAL").de("PRE").getDouble(0));
            BigDecimal adt = BigDecimal.valueOf(doc.ds("AMT").de("ADT").getDouble(0));
            doc.ds("BAL").de("CUR").setDouble(pre.add(adt).doubleValue());
        }
    }
}
