package un.accounts.printouts.CashDayBook;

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
 * The cash day book of an office for a day: the report option (by type of operation, by means of
 * payment or by budget account, one of NBR.TYP, NBR.MEA, NBR.BUD), the office and the date.
 */
public class D_CashDayBook extends KDocument implements C_CashDayBook {
    private static final long serialVersionUID = 1L;

    public D_CashDayBook() {
        DataSet normal = ds("normal");
        DataSet nbr = normal.seg("NBR");
        nbr.add("TYP");
        nbr.add("MEA");
        nbr.add("BUD");
        DataSet cuo = normal.seg("CUO");
        cuo.add("COD");
        cuo.add("NAM");
        normal.add("DAT");

        cuo.de("COD").addRule(new R_Name(), KernelEventConstants.DATA_CHANGED);

        addOperation("New", false).addFinalAction(257, "Print");
    }

    /** CUO.NAM: the name of the office in UN_CUO_TAB at the day book's date, or nothing. */
    private class R_Name extends Rule {
        private static final long serialVersionUID = 1L;

        protected void apply(KernelEvent e) {
            DataField cod = e.getDataField();
            String code = cod.getString("").trim();
            String name = null;
            if (!code.equals("")) {
                HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(D_CashDayBook.this);
                Iterator it = verifier.find("UN_CUO_TAB", (Date) de("DAT").getContent(), "CUO_NAM", "CUO_COD", code);
                if (it.hasNext())
                    name = (String) it.next();
                verifier.closeIterator(it);
            }
            ds("CUO").de("NAM").tryToSetContent(name);
        }
    }
}
