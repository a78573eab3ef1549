/* Part of the application-server stand-in: cash refunds of other payments (D_cashOthOut). */
package appserver.modules;

import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Cash refunds of other payments, as cashOthIn: 3054 the user's offices, lettering CH6; a
 * referenced transaction already refunded by a stored refund is refused.
 */
public class cashOthOut extends cashOthIn {
    protected int officesEvent() {
        return 3054;
    }

    protected String kind() {
        return "CH6";
    }

    protected String title() {
        return "CUSTOMS REFUND RECEIPT";
    }

    protected String refusal(String[] ref) {
        for (Document d : server.stored("un.accounts.cashOthOut.D_cashOthOut")) {
            KNumberedSubDataSet oth = (KNumberedSubDataSet) d.ds("OTH");
            for (int i = 1; i <= oth.countDocuments(); i++)
                if (same(oth.at(i).de("YEA").getString(""), oth.at(i).de("OFF").getString(""),
                        oth.at(i).de("SER").getString(""), oth.at(i).de("NBR").getString(""), ref))
                    return "Transaction already refunded";
        }
        return null;
    }
}
