/*
 * Validates a declarant code typed for the account owner and fills in the owner's name and address
 * from the server. A non-blank code first clears the company code. The code and the document's WDE
 * value are then sent through the document as middle event 1025. The returned NAM and ADD values
 * are written into ACC/OWN and disabled. A blank field just empties the name and address without
 * contacting the server.
 */
package un.accounts.MngPreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;

public class R_ChkDec extends Rule implements C_MngPreAcc {
    /**
     * Document that supplies WDE and receives the owner details; given to the constructor.
     */
    private D_MngPreAcc doc;

    public R_ChkDec(D_MngPreAcc doc) {
        super();
        this.doc = doc;
    }

    /**
     * Triggered for the declarant field; its parent segment is where the DEC value sent to the
     * server is read.
     */
    protected void apply(KernelEvent e) {
        DataField d = e.getDataField(); // Declarant
        DataSet ds = d.getParent();
        System.out.println("R_ChkDec perform function");
        // checks only if field is enabled
        if (!d.isEnabled())
            return;

        // get data from server if entered
        if ((d.getContent() == null) || (d.getContentString().trim().equals(""))) {
            // the field is empty -> no transaction with the server is started
            doc.ds("ACC").ds("OWN").de("NAM").setString("");
            // Without this, the name and address of a previously looked-up owner would remain
            // after the code is erased.
            doc.ds("ACC").ds("OWN").de("ADD").setString("");
            return;
        }
        // a declarant code replaces any company code
        doc.ds("ACC").ds("OWN").de("CMP").setString("");
        // building request data source:
        System.out.println("In R_ChkDec getting data source... ");
        // Request layout: COD carries the declarant code and DAT carries WDE, both at the top
        // level.
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(ds.de("DEC").getContent());
        source.add("DAT");
        source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
        // transaction with the server
        TransactionEvent te = doc.applyMiddleEvent(1025, source);
        // evaluating result
        if ((te.getException() == null) && (te.getResult() != null)) {
            // SUCCESS - result is OK!
            // check the result:
            DataSet owner = doc.ds("ACC").ds("OWN");
            // Both NAM and ADD must be present in the answer; otherwise the code is reported as
            // incorrect.
            if ((te.getResult().de("NAM") != null) && (te.getResult().de("ADD") != null)) {
                // assigning answer to the corresponding data fields in the
                // document
                DataSet result = te.getResult();
                owner.de("NAM").tryToSetContent(result.de("NAM").getString(""));
                owner.de("NAM").changeOriginalContent(); // keep as original content
                // After a lookup succeeds, the name and address are locked against editing.
                owner.de("NAM").setEnabled(false);
                owner.de("ADD").tryToSetContent(result.de("ADD").getString(""));
                owner.de("ADD").changeOriginalContent(); // keep as original content
                owner.de("ADD").setEnabled(false);
            } else {
                // unknown declarant code
                setError(d, lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
                // Old values are removed beside the invalid code, but fields disabled by an
                // earlier lookup stay disabled.
                owner.de("NAM").tryToSetContent("");
                owner.de("ADD").tryToSetContent("");
            }
        } else {
            // ERROR!!! a System problem in the server, see the stack trace!
            setError(d, "System error: Server exception in rule un.accounts.MngPreAcc.client.rules.R_ChkDec", e);
        }

    }

    /**
     * Returns the text for property from the un.asyacc message group, used for the error shown by
     * this rule.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
