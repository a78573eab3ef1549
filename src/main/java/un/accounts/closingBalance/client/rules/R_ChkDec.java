/*
 * Looks up the declarant for the entered code, valid at the document's DAT, and fills CRE.NAM and
 * CRE.ADD from the server's reply. The lookup is a synchronous call, so the rule blocks until the
 * answer comes. A hit also locks the two fields against editing.
 */
package un.accounts.closingBalance.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;

public class R_ChkDec extends Rule implements C_ClosingBalance {
  private D_ClosingBalance doc;

  public R_ChkDec(D_ClosingBalance doc){
    this.doc = doc;
  }

  protected void apply(KernelEvent e) {
    DataField d = e.getDataField();
    DataSet owner = doc.ds("CRE");

    // Blank input only empties NAM and ADD; HOL is not touched here.
    if ((d.getContent() == null) || d.getContentString().trim().equals("")) {
      owner.de("NAM").setString("");
      owner.de("ADD").setString("");
      return;
    }

    DataSet source = new DataSet();
    source.add("COD");
    source.de("COD").tryToSetContent(d.getContent());

    // the declarant valid at the receipt's date (today when it has none yet)
    source.add("DAT");
    source.de("DAT").tryToSetContent(doc.de("DAT").getContent());

    TransactionEvent te = doc.applyMiddleEvent(1026, source);
    // Unlike the account check, a result without content is not treated as a failure here; only an
    // exception or a missing result is.
    if (te.getException() != null || te.getResult() == null) {
      setError(d, lng("System error: Server exception in rule un.accounts.closingBalance.client.rules.R_ChkDec"), e);
      return;
    }
    DataSet result = te.getResult();
    // A declarant counts as found only when the reply carries both NAM and ADD; if either is
    // missing, the code is refused.
    if ((result.de("NAM") != null) && (result.de("ADD") != null)) {
      owner.de("NAM").tryToSetContent(result.de("NAM").getString(""));
      // The copied value is recorded as the original content and the field is then disabled, so
      // the filled name and address stay fixed for the user.
      owner.de("NAM").changeOriginalContent();
      owner.de("NAM").setEnabled(false);

      owner.de("ADD").tryToSetContent(result.de("ADD").getString(""));
      owner.de("ADD").changeOriginalContent();
      owner.de("ADD").setEnabled(false);
    } else {
      // Only the content of the fields is emptied; whether they are enabled is left unchanged.
      setError(d, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
      owner.de("NAM").tryToSetContent("");
      owner.de("ADD").tryToSetContent("");
    }
  }

  public static String lng(String property){
    return IntlObj.createMessage("un.asyacc", property);
  }
}
