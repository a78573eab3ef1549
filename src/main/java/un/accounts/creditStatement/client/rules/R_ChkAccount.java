/*
 * Fills the statement header from a typed credit account code. An empty code clears the holder,
 * name, address and period start. Otherwise the code goes to server event 1025, whose result gives
 * Err_flg. When Err_flg is "0", the result also gives HOL, NAM, ADD and BEG, which are copied in.
 * The period end is emptied whenever an account loads successfully, so an end chosen for a former
 * account has to be typed again.
 */
package un.accounts.creditStatement.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;

/**
 * The credit account typed: its holder, name and address come from the stored account, and the
 * statement period starts the day after the account's last statement.
 */
public class R_ChkAccount extends Rule implements C_creditStatement {

    private D_creditStatement doc;

    public R_ChkAccount(D_creditStatement doc) {
        super();
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        DataSet cre = doc.ds("CRE");
        // A null content and an all-blank content are treated alike as "no account".
        if (d.getContent() == null || d.getContentString().trim().equals("")) {
            cre.de("HOL").setString("");
            cre.de("NAM").setString("");
            cre.de("ADD").setString("");
            doc.ds("SEA").ds("DAT").de("BEG").tryToSetContent(null);
            return;
        }
        DataSet source = new DataSet();
        source.add("COD");
        // Only the code travels to the server; copyFrom carries the field's content as it was
        // typed.
        source.de("COD").copyFrom(d);
        TransactionEvent te = doc.applyMiddleEvent(1025, source);
        // A transport failure sets a fixed system error and leaves the header fields as they were.
        // The Err_flg path below clears them instead.
        if (te.getException() != null || te.getResult() == null) {
            setError(d, "System error: Server exception in rule un.accounts.creditStatement.client.rules.R_ChkAccount", e);
            return;
        }
        DataSet result = te.getResult();
        if (!result.de("Err_flg").getString("").equals("0")) {
            cre.de("HOL").setString("");
            cre.de("NAM").setString("");
            cre.de("ADD").setString("");
            doc.ds("SEA").ds("DAT").de("BEG").tryToSetContent(null);
            // The Err_flg value itself is the message key passed to lng, so the server decides
            // which text the user sees.
            setError(d, lng(result.de("Err_flg").getString("")), KernelEventConstants.DATA_VERIFY);
            return;
        }
        doc.ds("SEA").ds("DAT").de("END").tryToSetContentNull();
        cre.de("HOL").tryToSetContent(result.de("HOL").getString(""));
        cre.de("NAM").tryToSetContent(result.de("NAM").getString(""));
        cre.de("ADD").tryToSetContent(result.de("ADD").getString(""));
        // BEG is stored exactly as the server computed it; the rule does no date arithmetic of its
        // own.
        doc.ds("SEA").ds("DAT").de("BEG").tryToSetContent(result.de("BEG").getContent());
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
