/*
 * Reads the credit account typed in CRE.COD through middle event 1025 and fills CRE.HOL, CRE.NAM
 * and CRE.ADD from the result. A blank code clears those fields without calling the server. A
 * result carrying an ERR field raises that message as a verification error and clears the fields.
 * A server failure sets an error and leaves the fields as they were.
 */
package un.accounts.creditDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;

/**
 * This rule reads the credit account and shows its holder, name and address.
 * An unknown, suspended or expired account is refused.
 */
public class R_ChkAccount extends Rule implements C_creditDeclIn
{
    private D_creditDeclIn creditDeclIn;

    public R_ChkAccount(D_creditDeclIn creditDeclIn)
    {
        this.creditDeclIn = creditDeclIn;
    }

    protected void apply(KernelEvent e)
    {
        DataSet cre = creditDeclIn.ds("CRE");
        DataField crecod = cre.de("COD");
        // A blank or all-space code means no account: the holder data are cleared and no server
        // call is made.
        if (crecod.getString("").trim().equals("")) {
            setHolder(null);
            return;
        }

        DataSet source = new DataSet();
        source.add("COD");
        // The code is sent trimmed, so " 12 " is looked up as "12".
        source.de("COD").tryToSetContent(crecod.getString("").trim());

        TransactionEvent te = creditDeclIn.applyMiddleEvent(1025, source);

        // On an exception or a null result, the holder fields keep their previous values.
        if (te.getException() != null || te.getResult() == null) {
            setError(crecod, "System error: Server exception in rule un.accounts.creditDeclIn.client.rules.R_ChkAccount", e);
            return;
        }
        DataSet result = te.getResult();
        // The presence of an ERR field marks a refused account. Its text is used as the
        // translation key of the message.
        if (result.de("ERR") != null) {
            setError(crecod, lng(result.de("ERR").getString("")), KernelEventConstants.DATA_VERIFY);
            setHolder(null);
            return;
        }
        setHolder(result);
    }

    /** Shows the account's holder, name and address; clears them without a result. */
    private void setHolder(DataSet result)
    {
        DataSet cre = creditDeclIn.ds("CRE");
        // All three fields must be present in a non-null result, since each one is read by name.
        String[] fields = {"HOL", "NAM", "ADD"};
        for (int i = 0; i < fields.length; i++) {
            cre.de(fields[i]).tryToSetContent(result == null ? "" : result.de(fields[i]).getString(""));
            // The value just set is also recorded as the field's original content.
            cre.de(fields[i]).changeOriginalContent();
        }
    }

    public static String lng(String property)
    {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
