/*
 * Visual document for the refund-account screen: its title is set from a localised string, and its
 * only form is a VF_refundAccount, added when initializeForms is called.
 */
package un.accounts.refundAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.refundAccount.C_refundAccount;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_refundAccount extends KVisualDocument implements C_refundAccount, Zoomable {

  private static final long serialVersionUID = 1L;

  public VD_refundAccount() {
    setTitle(lng("Refund Account"));
  }

  public void initializeForms() {
    addForm(new VF_refundAccount());
  }

  public static String lng(String key) {
     return IntlObj.createMessage("un.asyacc", key);
  }
}
