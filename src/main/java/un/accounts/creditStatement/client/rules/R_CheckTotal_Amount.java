/*
 * Refuses to go on with a new credit statement whose total due is zero. The check runs only under
 * the "New" operation: AMT/TOT is passed through AWUtil.formatDouble with the NMU numeric format,
 * and a zero result shows an error and consumes the event.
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
 * Generating a statement: the declarations listed for the period must amount to something.
 */
public class R_CheckTotal_Amount extends Rule implements C_creditStatement {

    private D_creditStatement doc;

    public R_CheckTotal_Amount(D_creditStatement doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        if (!"New".equals(doc.getStartedOperation().getName())) {
            return;
        }
        DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
        // An empty TOT reads as 0 through getDouble(0d) and is rejected like a real zero. The
        // comparison is made on the formatted value, not on the raw double.
        if (AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0d), formatter) == 0d) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: No amount is due by the account for this period"));
            // Consuming the event is how the rule refuses; without it the message would show and
            // the operation would still go on.
            e.consume();
        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
