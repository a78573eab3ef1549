/*
 * Checks the cash day book request for three things: the office code, the date and at least one
 * report option. Each failed check sets its own error without returning, so every missing item is
 * reported in the same pass.
 */
package un.accounts.printouts.CashDayBook.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;

/**
 * Before the day book is asked for: the office, the date and one report option are required.
 */
public class R_DocumentVerify extends Rule implements C_CashDayBook {
    private transient D_CashDayBook doc;

    public R_DocumentVerify(D_CashDayBook doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        if (doc.ds("CUO").de("COD").getString("").trim().equals("")) {
            setError(doc.ds("CUO").de("COD"), lng("The customs office is mandatory"));
        }
        if (doc.de("DAT").getContent() == null) {
            setError(doc.de("DAT"), lng("The date of the day book is mandatory"));
        }
        DataSet nbr = doc.ds("NBR");
        // Only Boolean.TRUE counts as chosen, so null or false on all three options fails. The
        // error goes to one destination that covers all three option fields.
        if (!Boolean.TRUE.equals(nbr.de("TYP").getContent()) && !Boolean.TRUE.equals(nbr.de("MEA").getContent())
                && !Boolean.TRUE.equals(nbr.de("BUD").getContent())) {
            MessageDestination md = getList(new MessageDestination[] {nbr.de("TYP"), nbr.de("MEA"), nbr.de("BUD")});
            setError(md, lng("Choose one of the report options"));
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
