package un.accounts.creditStatement.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * The foreign currency working mode (event 1079, its state as a Boolean): on, the currency can be
 * chosen; off, it is locked and emptied. A stored statement shown keeps its currency.
 */
public class R_AdjustFcyData extends Rule implements C_creditStatement {

    private D_creditStatement doc;
    private VD_creditStatement vd;

    public R_AdjustFcyData(D_creditStatement doc, VD_creditStatement vd) {
        this.doc = doc;
        this.vd = vd;
    }

    protected void apply(KernelEvent e) {
        boolean state = ((Boolean) e.getSource()).booleanValue();
        boolean stored = "View Compare".equals(doc.getStartedOperation().getName());

        if (state) {
            if (!stored) {
                doc.ds("FCY").ds("CUR").de("COD").setEnabled(true);
            }
        } else {
            ((AWVisualTemplate) vd.getSelectedForm().getSelectedPage()).focusFirstComponent();
            doc.ds("FCY").ds("CUR").de("COD").setEnabled(false);
            if (!stored) {
                doc.ds("FCY").ds("CUR").de("COD").tryToSetContent(null);
            }
        }
    }
}
