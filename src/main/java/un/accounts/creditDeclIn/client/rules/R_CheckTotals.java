/*
 * Refuses document verification of a receipt when its totals do not hold. In that case it shows an
 * error message and consumes the event. Two cases are checked in order: a zero declaration total,
 * then an amount to pay that differs from the amount collected.
 */
package un.accounts.creditDeclIn.client.rules;

import java.text.DecimalFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

public class R_CheckTotals extends Rule implements C_creditDeclIn
{
    private D_creditDeclIn doc;

    public R_CheckTotals(D_creditDeclIn doc)
    {
        this.doc = doc;
    }

    public void apply(KernelEvent e)
    {
        DecimalFormat formatter = FormatDictionary.getInstance().getNumericFormat("NMU");
        // Every value goes through AWUtil.formatDouble with the "NMU" numeric format before it is
        // compared. An empty field counts as 0.
        if(AWUtil.formatDouble(doc.ds("AMT").de("SAD").getDouble(0d), formatter) == 0d)
          {
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Total amount for declarations cannot be equal to zero"));
              // Consuming the event is how the refusal is signalled; the second check is not
              // reached.
              e.consume();
          }else if(AWUtil.formatDouble(doc.ds("AMT").de("TOT").getDouble(0d), formatter) != AWUtil.formatDouble(doc.ds("AMT").de("MOP").getDouble(0d), formatter) )
                {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR: Amount to be paid is not equal to amount collected"));
                e.consume();
                }
    }

    public static String lng(String property)
    {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
