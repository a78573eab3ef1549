/*
 * Shows the Account Summary form and hides General when the started operation is named Account
 * Summary. For any other operation, it hides the summary form and leaves General as it is.
 */
package un.accounts.MngTrsAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VD_MngTrsAcc;

public class R_MngAccSummaryForm extends Rule implements C_MngTrsAcc {

   private transient D_MngTrsAcc doc = null;
   private transient VD_MngTrsAcc vd;

   /**
    * constructor
    *
    * @param doc
    */
   public R_MngAccSummaryForm(D_MngTrsAcc doc, VD_MngTrsAcc vd) {
      this.doc = doc;
      this.vd = vd;
   }

   public void apply(KernelEvent e) {

      if("Account Summary".equals(doc.getStartedOperation().getName())) {
         // The operation name is compared untranslated, while form titles are looked up through
         // lng.
         vd.setFormVisible(lng("Account Summary"), true);
         vd.setFormVisible(lng("General"), false);
      } else {
         vd.setFormVisible(lng("Account Summary"), false);
      }
   }

   public static String lng(String property) {

      return IntlObj.createMessage("un.asyacc", property);
   }
}
