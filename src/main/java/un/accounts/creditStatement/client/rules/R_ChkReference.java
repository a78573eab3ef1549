package un.accounts.creditStatement.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;

/**
 * The statement reference typed (YEA, REF) must be a statement of the credit account CRE/COD
 * that is not yet paid; otherwise it is erased. Nothing is checked until both the reference and
 * the account are given; a new statement gets its reference from the server.
 */
public class R_ChkReference extends Rule implements C_creditStatement {

    private D_creditStatement doc;

    public R_ChkReference(D_creditStatement doc) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        if ("New".equals(doc.getStartedOperation().getName()) || doc.de("REF").getString("").trim().equals("") || doc.ds("CRE").de("COD").getString("").trim().equals("")) {
            return;
        }
        DataSet source = new DataSet();
        source.add("YEA").copyFrom(doc.de("YEA"));
        source.add("REF").copyFrom(doc.de("REF"));
        source.seg("CRE").add("COD").copyFrom(doc.ds("CRE").de("COD"));
        TransactionEvent te = doc.applyMiddleEvent(1038, source);
        String error = null;
        if (te.getException() != null || te.getResult() == null) {
            error = lng("Server exception problem");
        } else if (!te.getResult().de("Err_flg").getString("").equals("0")) {
            error = lng(te.getResult().de("Err_flg").getString(""));
        }
        if (error != null) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), error);
            doc.de("REF").tryToSetContentNull();
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
