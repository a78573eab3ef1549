/*
 * Looks up the declarant typed as the account holder and fills the CRE name and address. The
 * trimmed code and a ServerDate go to server event 1026. A transport failure raises a system
 * error. A result lacking NAM or ADD marks the code incorrect and blanks both fields. Otherwise
 * both fields are copied from the result.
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
import un.accounts.sharedUtils.ServerDate;

/**
 * The account holder typed: a declarant, whose name and address are filled in.
 */
public class R_ChkDec extends Rule implements C_creditStatement {

    private D_creditStatement doc;

    public R_ChkDec(D_creditStatement doc) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        // A disabled holder field is skipped entirely, so the name and address stay as they are
        // while it is locked.
        if (!d.isEnabled()) {
            return;
        }
        DataSet cre = doc.ds("CRE");
        if (d.getContent() == null || d.getContentString().trim().equals("")) {
            cre.de("NAM").setString("");
            cre.de("ADD").setString("");
            return;
        }
        ServerDate today = new ServerDate();
        // The ServerDate is initialised from the document and the event, and it is sent as DAT so
        // the lookup is made for that day.
        today.initServerDate(doc, e);
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(d.getContentString().trim());
        source.add("DAT");
        source.de("DAT").tryToSetContent(today);
        TransactionEvent te = doc.applyMiddleEvent(1026, source);
        if (te.getException() != null || te.getResult() == null) {
            setError(d, "System error: Server exception in rule un.accounts.creditStatement.client.rules.R_ChkDec", e);
            return;
        }
        DataSet result = te.getResult();
        // This event reports an unknown code by a missing element rather than by an Err_flg. The
        // error is raised with DATA_VERIFY, and both fields are blanked.
        if (result.de("NAM") == null || result.de("ADD") == null) {
            setError(d, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
            cre.de("NAM").tryToSetContent("");
            cre.de("ADD").tryToSetContent("");
        } else {
            cre.de("NAM").tryToSetContent(result.de("NAM").getString(""));
            cre.de("ADD").tryToSetContent(result.de("ADD").getString(""));
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
