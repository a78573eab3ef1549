/*
 * Shows the Account Summary form only while the started operation is named Account Summary, and
 * hides the General form in that case. For every other operation the summary form is hidden and
 * General is left unchanged.
 */
package un.accounts.MngPreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.kernel.util.AWError;

/**
 * Forms manager rule that sets forms visible or invisible depending on the opened operation. This is to avoid crowded
 * tabs. <br>
 */
public class R_MngAccSummaryForm extends Rule implements C_MngPreAcc, AWError {
    private transient D_MngPreAcc doc = null; // the document

    private transient VD_MngPreAcc vd;

    public R_MngAccSummaryForm(D_MngPreAcc doc, VD_MngPreAcc vd) {
        super();
        this.doc = doc;
        this.vd = vd;
    }

    /**
     * Set forms either visible or invisible according to doc.getStartedOperation() <br>
     * operations: <br>
     * 1- Account Summary: the summary form is shown and the general form hidden. <br>
     * All other operations: the summary form is hidden. <br>
     * 
     * @param e - the KernelEvent
     */
    public void apply(KernelEvent e) {
        // The operation name is compared with the untranslated text, while form titles are passed
        // translated. Putting the literal first avoids an exception when the name is null.
        if ("Account Summary".equals(doc.getStartedOperation().getName())) {
            vd.setFormVisible(lng("Account Summary"), true);
            vd.setFormVisible(lng("General"), false);
        } else {
            vd.setFormVisible(lng("Account Summary"), false);
        }
    }

    /**
     * returns an internationalized string
     * 
     * @return String
     */

    public static String lng(String property) {
        // Translates a form title or message key through the un.asyacc group.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
