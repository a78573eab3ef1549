/*
 * Checks that the office code in the changed field is one the user may work in. It sends middle
 * event 3054 with an empty data set and reads a comma-separated list of authorized offices from
 * the result. It sets an error on the field when the code is not in that list. No error is set
 * when the result is null or the list is blank.
 */
package un.accounts.printouts.CashDayBook.client.rules;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.printouts.CashDayBook.C_CashDayBook;

/**
 * This rule checks whether the user is authorized to print the day book of this office or not
 */
public class R_ChkAuthorisedOffice extends Rule implements C_CashDayBook {

    public R_ChkAuthorisedOffice() {
    }

    public void apply(KernelEvent ev) {
        DataField d = ev.getDataField();
        KDocument doc = (KDocument) (d.getDocument());
        TransactionEvent te = doc.applyMiddleEvent(3054, new DataSet());
        DataSet result = te.getResult();
        if (result == null) return;
        boolean authorized = false;
        String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
        if (!usrAuthorizedCuos.equals("")) {
            StringTokenizer st = new StringTokenizer(usrAuthorizedCuos, ",");
            while (st.hasMoreTokens()) {
                // Both sides are trimmed and compared ignoring case, so the list "A01, b02"
                // accepts the code "B02 ". The loop keeps reading tokens after a match.
                if (st.nextToken().trim().equalsIgnoreCase(d.getString("").trim())) authorized = true;
            }
            if (!authorized) {
                setError(d, lng("Warning - You are not authorized to process this in this office "));
            }
        }
    }

    public static String lng(String pProperty) {
        return IntlObj.createMessage("un.asyacc", pProperty);
    }
}
