/*
 * Checks a credit statement before it is paid, only under the "Pay" operation. The declarations
 * total AMT/SAD must not be zero. The amount to pay, AMT/TOT, must equal the amount collected,
 * AMT/MOP. Each value is passed through AWUtil.formatDouble with the NMU format before comparing.
 * The first failing check shows its message and consumes the event, and the second check is not
 * tried.
 */
package un.accounts.creditStatement.client.rules;

import java.text.DecimalFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

/**
 * Paying a statement: there must be declarations to pay, and the means of payment must add up
 * to the amount to pay.
 */
public class R_CheckTotals extends Rule implements C_creditStatement {

    private D_creditStatement doc;

    public R_CheckTotals(D_creditStatement doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        if (!"Pay".equals(doc.getStartedOperation().getName())) {
            return;
        }
        DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
        // An empty SAD reads as 0 and so fails here.
        if (AWUtil.formatDouble(doc.ds("AMT").de("SAD").getDouble(0d), formatter) == 0d) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for declarations cannot be equal to zero"));
            e.consume();
        } else if (AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0d), formatter) != AWUtil.formatDouble(doc.ds("AMT").de("MOP").getDouble(0d), formatter)) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
            e.consume();
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
