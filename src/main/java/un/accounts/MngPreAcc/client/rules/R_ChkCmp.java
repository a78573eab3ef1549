/*
 * Validates a company code typed for the account owner and fills in the owner's name and address
 * from the server. When the field holds a code, the declarant code is cleared first. A request
 * with the code and the document's WDE value is then sent through the document as middle event
 * 1026. The returned NAM and ADD values are copied into ACC/OWN and locked. Blank input only
 * clears the name and address, with no server call.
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

public class R_ChkCmp extends Rule implements C_MngPreAcc {
    /**
     * Document whose ACC/OWN segment this rule reads and overwrites; set once by the constructor.
     */
    private D_MngPreAcc doc;

    public R_ChkCmp(D_MngPreAcc doc) {
        super();
        this.doc = doc;
    }

    /**
     * The event's field is the company field, and its parent segment supplies the CMP value sent
     * in the request.
     */
    protected void apply(KernelEvent e) {
        DataField d = e.getDataField(); // Company
        DataSet ds = d.getParent();
        System.out.println("R_ChkCmp perform function");
        // checks only if field is enabled
        if (!d.isEnabled())
            return;

        // get data from server if entered
        if ((d.getContent() == null) || (d.getContentString().trim().equals(""))) {
            // the field is empty -> no transaction with the server is started
            doc.ds("ACC").ds("OWN").de("NAM").setString("");
            // Both owner fields are cleared so a removed code does not leave the previous
            // company's details on screen.
            doc.ds("ACC").ds("OWN").de("ADD").setString("");
            return;
        }
        // a company code replaces any declarant code
        doc.ds("ACC").ds("OWN").de("DEC").setString("");
        // building request data source:
        System.out.println("In R_ChkCmp getting data source... ");
        // The request has two top-level fields: COD holds the entered code and DAT holds the
        // document's WDE content.
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(ds.de("CMP").getContent());
        source.add("DAT");
        source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
        // transaction with the server
        TransactionEvent te = doc.applyMiddleEvent(1026, source);
        // evaluating result
        if ((te.getException() == null) && (te.getResult() != null)) {
            // SUCCESS - result is OK!
            // check the result:
            DataSet owner = doc.ds("ACC").ds("OWN");
            // A result missing either NAM or ADD counts as an unknown code, not as a partial
            // match.
            if ((te.getResult().de("NAM") != null) && (te.getResult().de("ADD") != null)) {
                // assigning answer to the corresponding data fields in the
                // document
                DataSet result = te.getResult();
                owner.de("NAM").tryToSetContent(result.de("NAM").getString(""));
                owner.de("NAM").changeOriginalContent(); // keep as original content
                // Disabled after a successful lookup, so the user cannot edit these two values
                // while they come from the server.
                owner.de("NAM").setEnabled(false);
                owner.de("ADD").tryToSetContent(result.de("ADD").getString(""));
                owner.de("ADD").changeOriginalContent(); // keep as original content
                owner.de("ADD").setEnabled(false);
            } else {
                // unknown company code
                setError(d, lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
                // Stale details are cleared next to the rejected code; the fields' enabled state
                // is left as it was.
                owner.de("NAM").tryToSetContent("");
                owner.de("ADD").tryToSetContent("");
            }
        } else {
            // ERROR!!! a System problem in the server, see the stack trace!
            setError(d, "System error: Server exception in rule un.accounts.MngPreAcc.client.rules.R_ChkCmp", e);
        }

    }

    /**
     * Looks up the translated text for property in the un.asyacc group; every message this rule
     * shows passes through it.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
