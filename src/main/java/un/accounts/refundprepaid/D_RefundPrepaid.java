package un.accounts.refundprepaid;

import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A refund prepaid declaration receipt: the office and the receipt number, date and time (given by
 * the server), the prepaid account credited and its holder, the amount refunded and its currency,
 * and the declaration refunded (customs and assessment references, type and procedure).
 */
public class D_RefundPrepaid extends KDocument implements C_RefundPrepaid {
    private static final long serialVersionUID = 1L;

    public D_RefundPrepaid() {
        DataSet normal = ds("normal");
        DataSet ide = normal.seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        // the receipt is numbered and dated by the server
        ide.add("SER").setEnabled(false);
        ide.add("NBR").setEnabled(false);
        ide.add("DAT").setEnabled(false);
        ide.add("TIM").setEnabled(false);
        DataSet acc = normal.seg("ACC");
        acc.add("COD");
        acc.add("HOL");
        acc.add("NAM");
        acc.add("ADD");
        normal.seg("AMT").add("TOT");
        DataSet cur = normal.seg("CUR");
        cur.add("COD");
        cur.add("NAM");
        DataSet sad = normal.seg("SAD");
        for (String ref : new String[] {"REG", "AST"}) {
            DataSet r = sad.seg(ref);
            r.add("YER");
            r.add("SER");
            r.add("NBR");
            r.add("DAT");
        }
        sad.add("TYP");
        sad.add("PRC");

        ide.de("COD").addRule(new R_Name("UN_CUO_TAB", "CUO_NAM", "CUO_COD"), KernelEventConstants.DATA_CHANGED);
        cur.de("COD").addRule(new R_Name("UN_CUR_TAB", "CUR_NAM", "CUR_COD"), KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(258, "Store");
        addOperation("View", true);
    }

    /** The NAM beside a code: the name of that code in its lookup table, or nothing. */
    private class R_Name extends Rule {
        private static final long serialVersionUID = 1L;

        private final String table, nameColumn, codeColumn;

        R_Name(String table, String nameColumn, String codeColumn) {
            this.table = table;
            this.nameColumn = nameColumn;
            this.codeColumn = codeColumn;
        }

        protected void apply(KernelEvent e) {
            DataField cod = e.getDataField();
            String code = cod.getString("").trim();
            String name = null;
            if (!code.equals("")) {
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(D_RefundPrepaid.this);
                Iterator<?> it = verifier.find(table, new Date(), nameColumn, codeColumn, code);
                if (it.hasNext())
                    name = (String) it.next();
                verifier.closeIterator(it);
            }
            cod.getParent().de("NAM").tryToSetContent(name);
        }
    }
}
