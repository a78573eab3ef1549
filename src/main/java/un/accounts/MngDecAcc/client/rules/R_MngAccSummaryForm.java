/*
 * Sets which forms are visible based on the operation that was started. For the "Account Summary"
 * operation, the summary form is shown and the General form hidden; for any other operation, the
 * summary form is hidden.
 */
package un.accounts.MngDecAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.VD_MngDecAcc;

public class R_MngAccSummaryForm extends Rule implements C_MngDecAcc {
  private transient D_MngDecAcc doc = null;
  private transient VD_MngDecAcc vd;

  public R_MngAccSummaryForm(D_MngDecAcc doc, VD_MngDecAcc vd) {
    this.doc = doc;
    this.vd = vd;
  }
// To initialize the form visibility : this rule manages the views
  public void apply(KernelEvent e) {
    // The operation name is compared untranslated, while the forms are addressed by their
    // translated titles.
    if("Account Summary".equals(doc.getStartedOperation().getName())) {
      vd.setFormVisible(lng("Account Summary"), true);
      vd.setFormVisible(lng("General"), false);
    }
    else {
       // General's visibility is left unchanged here.
       vd.setFormVisible(lng("Account Summary"), false);
    }

  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }
}
