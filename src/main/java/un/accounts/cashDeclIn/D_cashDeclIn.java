/*
 * Builds the data tree of a cash payment receipt and wires two inner rules to it. R_Totals listens
 * for data changes in the SAD, OTH and MOP rows and rewrites the AMT totals and the count of
 * declarations. R_Name is attached to each code field in the OTH and MOP rows and to the currency
 * code, and writes the looked-up name beside that code. The rules are attached only after the
 * whole tree exists, since both read the document's own sets. The only operations are New, ending
 * in final action 258, and View.
 */
package un.accounts.cashDeclIn;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

/**
 * A cash payment receipt for declarations: the office and the receipt number, the trader, up to
 * five assessed declarations, five other payments and ten means of payment, their totals, the
 * foreign currency equivalent and the tax table.
 */
public class D_cashDeclIn extends KDocument implements C_cashDeclIn {
    private static final long serialVersionUID = 1L;

    public D_cashDeclIn() {
        DataSet normal = ds("normal");
        normal.add("WDE");
        normal.add("DAT");
        normal.add("BAR");
        normal.add("IID");
        normal.add("LNG");
        normal.seg("LBL").add("NB1");
        normal.seg("SIG").add("DAT");
        DataSet ide = normal.seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        ide.seg("TOT").add("SAD");
        DataSet tra = normal.seg("TRA");
        tra.add("NAM");
        tra.add("ADD");
        tra.seg("DEC").add("COD");
        tra.seg("CMP").add("COD");
        DataSet amt = normal.seg("AMT");
        amt.add("TOT");
        amt.add("SAD");
        amt.add("OTH");
        amt.add("MOP");
        DataSet cur = normal.seg("FCY").seg("CUR");
        // the currency is chosen once the foreign currency working mode is on (event 1078)
        cur.add("COD").setEnabled(false);
        cur.add("NAM");
        cur.add("RAT");
        cur.add("AMT");
        // The third argument gives the row counts that the loops below address: 5 declarations, 5
        // other payments and 10 means of payment. TAX gets 0 and has no rule attached here.
        normal.addData(new KNumberedSubDataSet("SAD", DS_cashDecl.class, 5));
        normal.addData(new KNumberedSubDataSet("OTH", DS_cashOth.class, 5));
        normal.addData(new KNumberedSubDataSet("MOP", DS_cashMop.class, 10));
        normal.addData(new KNumberedSubDataSet("TAX", DS_cashTax.class, 0));

        // R_Totals keeps no state, so one instance serves all three sets, and a change in any of
        // them recomputes every total.
        Rule totals = new R_Totals();
        ds("SAD").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("OTH").addRule(totals, KernelEventConstants.DATA_CHANGED);
        ds("MOP").addRule(totals, KernelEventConstants.DATA_CHANGED);

        KNumberedSubDataSet oth = (KNumberedSubDataSet) ds("OTH");
        // The bounds 5 and 10 repeat the row counts given above. If a count grows without its
        // loop, the extra rows get no name rule.
        for (int i = 1; i <= 5; i++)
            oth.at(i).de("COD").addRule(new R_Name("UN_ATI_TAB", "ATI_NAM", "ATI_COD"), KernelEventConstants.DATA_CHANGED);
        KNumberedSubDataSet mop = (KNumberedSubDataSet) ds("MOP");
        for (int i = 1; i <= 10; i++)
            mop.at(i).de("COD").addRule(new R_Name("UN_MOP_TAB", "MOP_NAM", "MOP_COD"), KernelEventConstants.DATA_CHANGED);
        // The currency name lands in FCY.CUR.NAM, because R_Name writes to the NAM beside the code
        // it watches.
        cur.de("COD").addRule(new R_Name("UN_CUR_TAB", "CUR_NAM", "CUR_COD"), KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(258, "Store");
        addOperation("View", true);
    }

    /**
     * The totals: AMT.SAD, AMT.OTH and AMT.MOP add up their rows, AMT.TOT is the amount to pay
     * (declarations and other payments) and IDE.TOT.SAD counts the declarations entered.
     */
    private class R_Totals extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            // Worked example: declaration amounts 100.1 and 20.2, another payment of 10 and a
            // means of payment of 130.3 give AMT.SAD 120.3, AMT.OTH 10, AMT.TOT 130.3 and AMT.MOP
            // 130.3. AMT.MOP is not part of AMT.TOT. Summing through BigDecimal.valueOf avoids
            // binary drift such as 0.1 + 0.2 giving 0.30000000000000004.
            BigDecimal sad = sum("SAD"), oth = sum("OTH");
            ds("AMT").de("SAD").tryToSetContent(sad.doubleValue());
            ds("AMT").de("OTH").tryToSetContent(oth.doubleValue());
            ds("AMT").de("MOP").tryToSetContent(sum("MOP").doubleValue());
            ds("AMT").de("TOT").tryToSetContent(sad.add(oth).doubleValue());
            int count = 0;
            // A row counts only when YEA, SER and NBR are all non-empty. A row with an amount but
            // no number adds to AMT.SAD but not to IDE.TOT.SAD.
            KNumberedSubDataSet rows = (KNumberedSubDataSet) ds("SAD");
            for (int i = 1; i <= rows.countDocuments(); i++) {
                DataSet ass = rows.at(i).ds("ASS");
                if (!ass.de("YEA").getString("").equals("") && !ass.de("SER").getString("").equals("")
                        && !ass.de("NBR").getString("").equals(""))
                    count++;
            }
            ds("IDE").ds("TOT").de("SAD").tryToSetContent(count);
        }

        private BigDecimal sum(String rowsName) {
            KNumberedSubDataSet rows = (KNumberedSubDataSet) ds(rowsName);
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 1; i <= rows.countDocuments(); i++) {
                KNumberedSubDocument row = rows.at(i);
                // An empty AMT reads as 0 through the default, so blank rows add nothing.
                total = total.add(BigDecimal.valueOf(row.de("AMT").getDouble(0d)));
            }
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
            // A blank or empty code skips the lookup and writes null, which clears a name left by
            // an earlier code.
            String code = cod.getString("").trim();
            String name = null;
            if (!code.equals("")) {
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(D_cashDeclIn.this);
                Date wde = (Date) de("WDE").getContent();
                // The lookup uses the working date WDE, and only the first matching name is taken.
                Iterator it = verifier.find(table, wde, nameColumn, codeColumn, code);
                if (it.hasNext())
                    name = (String) it.next();
                verifier.closeIterator(it);
            }
            // getParent gives the set holding the code, so the name goes to the same row, or to
            // FCY.CUR for the currency.
            cod.getParent().de("NAM").tryToSetContent(name);
        }
    }
}
