package un.accounts.creditDeclIn;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A receipt for declarations charged to a credit account: the account and its holder, the office
 * and the receipt number, up to ten assessed declarations, five other payments and five means of
 * payment, their totals and the tax table.
 */
public class D_creditDeclIn extends KDocument implements C_creditDeclIn {
    private static final long serialVersionUID = 1L;

    public D_creditDeclIn() {
        DataSet normal = ds("normal");
        normal.add("DAT");
        normal.seg("LBL").add("NB1");
        DataSet cre = normal.seg("CRE");
        cre.add("COD");
        cre.add("HOL");
        cre.add("NAM");
        cre.add("ADD");
        DataSet ide = normal.seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        DataSet amt = normal.seg("AMT");
        amt.add("TOT");
        amt.add("SAD");
        amt.add("OTH");
        amt.add("MOP");
        normal.addData(new KNumberedSubDataSet("SAD", DS_creditDecl.class, 10));
        normal.addData(new KNumberedSubDataSet("OTH", DS_creditOth.class, 5));
        normal.addData(new KNumberedSubDataSet("MOP", DS_creditMop.class, 5));
        normal.addData(new KNumberedSubDataSet("TAX", DS_creditTax.class, 0));

        Rule totals = new R_Totals();
        ds("SAD").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("OTH").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("MOP").addRule(totals, KernelEventConstants.DATA_CHANGED);

        KNumberedSubDataSet oth = (KNumberedSubDataSet) ds("OTH");
        KNumberedSubDataSet mop = (KNumberedSubDataSet) ds("MOP");
        for (int i = 1; i <= 5; i++) {
            oth.at(i).de("COD").addRule(new R_Name("UN_ATI_TAB", "ATI_NAM", "ATI_COD"), KernelEventConstants.DATA_CHANGED);
            mop.at(i).de("COD").addRule(new R_Name("UN_MOP_TAB", "MOP_NAM", "MOP_COD"), KernelEventConstants.DATA_CHANGED);
        }

        addOperation("New", false).addFinalAction(258, "Store");
        addOperation("View", true);
    }

    /**
     * The totals: AMT.SAD, AMT.OTH and AMT.MOP add up their rows. The declarations are charged to
     * the account, so the amount collected by the means of payment (AMT.TOT) is the other payments.
     */
    private class R_Totals extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            BigDecimal oth = sum("OTH");
            ds("AMT").de("SAD").tryToSetContent(sum("SAD").doubleValue());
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
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(D_creditDeclIn.this);
                Iterator it = verifier.find(table, (Date) de("DAT").getContent(), nameColumn, codeColumn, code);
                if (it.hasNext())
                    name = (String) it.next();
                verifier.closeIterator(it);
            }
            cod.getParent().de("NAM").tryToSetContent(name);
        }
    }
}
