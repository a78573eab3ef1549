/*
 * Guards the means-of-payment rows of a credit statement against a repeated code. The rule reads
 * the row's code and scans every row of the MOP sub-dataset for the same code. When it finds one
 * in a different row, it asks the verifier whether UN_MOP_TAB holds that code with MOP_BNK "0" at
 * the server date. If it does, the rule warns and erases the code of the row being checked;
 * otherwise the duplicate is kept. Messages go through lng, which looks them up in the un.asyacc
 * bundle.
 */
package un.accounts.creditStatement.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.ClientHTVerifier;
import so.kernel.client.DesktopMain;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditMop;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.accounts.sharedUtils.ServerDate;

public class R_CheckDuplicateMop extends Rule implements C_creditStatement {

    private D_creditStatement doc;
    private DS_creditMop mop;
    private VD_creditStatement vd;

    public R_CheckDuplicateMop(D_creditStatement doc, DS_creditMop mop, VD_creditStatement vd) {
        this.doc = doc;
        this.mop = mop;
        this.vd = vd;
    }

    public void apply(KernelEvent e) {
        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
        DS_creditMop subdoc = null;
        String codeToCheck = mop.de("COD").getString("");
        // An empty code is never compared, so any number of blank rows may coexist.
        if (!codeToCheck.equals("")) {
            // Rows are numbered from 1 to countDocuments inclusive. The rank test on the next line
            // skips the row being checked, which would otherwise match its own code.
            for (int j = 1; j <= mop_sds.countDocuments(); j++) {
                subdoc = (DS_creditMop) mop_sds.at(j);
                // the same code in another row: allowed only for a means of payment with a bank
                if (subdoc.de("COD").getString("").equals(codeToCheck) && j != mop.getRankOfDocument()) {
                    HTVerifier verifier = ClientHTVerifier.getHTVerifier(doc);
                    ServerDate today = new ServerDate();
                    today.initServerDate(doc, e);
                    // The code is compared untrimmed with the other rows but trimmed for the table
                    // lookup. Only a hit in the table blocks the duplicate.
                    if (verifier.contains("UN_MOP_TAB", today, new String[] {"MOP_COD", "MOP_BNK"}, new Object[] {codeToCheck.trim(), "0"})) {
                        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Only those means of payment that require a bank code may be duplicated") +
                                "\n\n" + lng("The last entered means of payment code will now be erased"));
                        mop.de("COD").setString("");
                        // Returning after the first blocking match shows the message once, even if
                        // the code repeats in several rows.
                        return;
                    }
                }
            }
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
