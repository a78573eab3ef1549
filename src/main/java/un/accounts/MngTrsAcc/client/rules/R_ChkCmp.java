/*
 * Validates the principal code entered for the account and fills in the owner's name and address
 * from the server. When the changed field is empty, it clears both owner fields. Otherwise it
 * sends the sibling PRI value and the document's WDE value as COD and DAT through middle event
 * 1025, and copies NAM and ADD from the result.
 */
package un.accounts.MngTrsAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;

public class R_ChkCmp extends Rule implements C_MngTrsAcc {

   private D_MngTrsAcc doc;

   public R_ChkCmp(D_MngTrsAcc doc) {
      this.doc = doc;
   }

   /* (non-Javadoc)
    * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
    */
   protected void apply(KernelEvent e) {
      DataField d = e.getDataField();
      DataSet ds = d.getParent();
      if (d.getContent() == null || d.getContentString().trim().equals("")) {
         doc.ds("ACC").ds("OWN").de("NAM").setString("");
         doc.ds("ACC").ds("OWN").de("ADD").setString("");
         return;
      }
      // The request is a fresh two-field DataSet. PRI is read from the same parent data set as the
      // changed field, not from a fixed document path.
      DataSet source = new DataSet();
      source.add("COD");
      source.de("COD").tryToSetContent(ds.de("PRI").getContent());
      source.add("DAT");
      source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

      TransactionEvent te = doc.applyMiddleEvent(1025, source);
      if (te.getException() == null && te.getResult() != null) {
         DataSet owner = doc.ds("ACC").ds("OWN");
         // A result that lacks NAM or ADD counts as an incorrect code: the field gets a verify
         // error and the owner fields are blanked.
         if (te.getResult().de("NAM") == null || te.getResult().de("ADD") == null) {
            setError(d, lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
            owner.de("NAM").tryToSetContent("");
            owner.de("ADD").tryToSetContent("");
         } else {
            DataSet result = te.getResult();
            owner.de("NAM").tryToSetContent(result.de("NAM").getString(""));
            // Each copied value is also recorded as the original content and then disabled, so the
            // user can't edit it.
            owner.de("NAM").changeOriginalContent();
            owner.de("NAM").setEnabled(false);
            owner.de("ADD").tryToSetContent(result.de("ADD").getString(""));
            owner.de("ADD").changeOriginalContent();
            owner.de("ADD").setEnabled(false);
         }
      } else {
         // A server exception or a missing result raises a system error on the field and leaves
         // the owner data untouched.
         setError(d, "System error: Server exception in rule un.accounts.MngTrsAcc.client.rules.R_ChkCmp", e);
      }
   }

   public static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
   }

}
