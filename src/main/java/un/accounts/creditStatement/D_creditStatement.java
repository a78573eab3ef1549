package un.accounts.creditStatement;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.sharedUtils.ServerDate;

/**
 * A credit statement: the statement's year and reference, the credit account and its holder, the
 * period, issue and payment due dates, the declarations charged (up to 50) and the amount by tax.
 * Paying it adds the office and receipt number, other payments, five means of payment, the
 * totals and the foreign currency equivalent.
 */
public class D_creditStatement extends KDocument implements C_creditStatement {
    private static final long serialVersionUID = 1L;

    public D_creditStatement() {
        DataSet normal = ds("normal");
        normal.add("YEA");
        normal.add("REF");
        DataSet cre = normal.seg("CRE");
        cre.add("COD");
        cre.add("HOL");
        cre.add("NAM");
        cre.add("ADD");
        DataSet dat = normal.seg("SEA").seg("DAT");
        dat.add("BEG");
        dat.add("END");
        normal.add("ISS");
        normal.add("PAY");
        normal.add("DAT");
        normal.seg("LBL").add("NB1");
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
        DataSet cri = normal.seg("CRI");
        cri.add("YEA");
        cri.add("SER");
        cri.add("NBR");
        DataSet cur = normal.seg("FCY").seg("CUR");
        // the currency is chosen once the foreign currency working mode is on (event 1079)
        cur.add("COD").setEnabled(false);
        cur.add("RAT");
        cur.add("AMT");
        // declarations are appended one by one, up to 50
        normal.addData(new KNumberedSubDataSet("SAD", DS_creditDecl.class, 0));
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

        addRule(new R_Status(), KernelEventConstants.GUI_DOCUMENT_INIT);

        addOperation("New", false).addFinalAction(257, "Generate");
        addOperation("View Compare", true);
        addOperation("Pay", false).addFinalAction(262, "Pay");
    }

    /**
     * The totals: AMT.SAD, AMT.OTH and AMT.MOP add up their rows; AMT.TOT is the amount to pay
     * (declarations and other payments).
     */
    private class R_Totals extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            BigDecimal sad = sum("SAD"), oth = sum("OTH");
            ds("AMT").de("SAD").tryToSetContent(sad.doubleValue());
            ds("AMT").de("OTH").tryToSetContent(oth.doubleValue());
            ds("AMT").de("MOP").tryToSetContent(sum("MOP").doubleValue());
            ds("AMT").de("TOT").tryToSetContent(sad.add(oth).doubleValue());
        }

        private BigDecimal sum(String rowsName) {
            KNumberedSubDataSet rows = (KNumberedSubDataSet) ds(rowsName);
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 1; i <= rows.countDocuments(); i++)
                total = total.add(BigDecimal.valueOf(rows.at(i).de("AMT").getDouble(0d)));
            return total;
        }
    }

    /**
     * A stored statement viewed: each declaration's current status (STA, paid or not), as the
     * server holds it now (middle event 1039: the declarations' ASS references, one status each).
     */
    private class R_Status extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            if (!"View Compare".equals(getStartedOperation().getName())) return;
            KNumberedSubDataSet rows = (KNumberedSubDataSet) ds("SAD");
            DataSet source = new DataSet();
            source.addData((DataSet) ds("SAD").clone());
            TransactionEvent te = applyMiddleEvent(1039, source);
            if (te.getException() != null || te.getResult() == null) return;
            String[] status = (String[]) te.getResult().de("STA").getContent();
            for (int i = 1; i <= rows.countDocuments() && i <= status.length; i++)
                rows.at(i).de("STA").tryToSetContent(status[i - 1]);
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
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(D_creditStatement.this);
                ServerDate today = new ServerDate();
                today.initServerDate(D_creditStatement.this, e);
                Iterator it = verifier.find(table, today, nameColumn, codeColumn, code);
                if (it.hasNext())
                    name = (String) it.next();
                verifier.closeIterator(it);
            }
            cod.getParent().de("NAM").tryToSetContent(name);
        }
    }
}
