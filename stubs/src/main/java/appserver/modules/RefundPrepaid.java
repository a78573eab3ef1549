/* Part of the application-server stand-in: refunds of declarations paid from a prepaid account (D_RefundPrepaid). */
package appserver.modules;

import so.kernel.core.Document;

/**
 * 1025 as for the payments. 258 refunds a declaration to the prepaid account it was paid from (a
 * stored prepaid receipt of that office, account and declaration), up to what was paid and not yet
 * refunded: numbered as a CH11 receipt, stored, posted as an RFD credit in the ledger.
 */
public class RefundPrepaid extends Prepaid {
    protected String kind() {
        return "CH11";
    }

    protected void check(Document doc, String[] acc, String[] sad, double amount) throws Exception {
        double paid = 0, refunded = 0;
        boolean found = false;
        for (Document d : server.stored("un.accounts.prepaid.D_Prepaid"))
            if (sameDeclaration(d, doc)) {
                found = true;
                paid += d.ds("AMT").de("TOT").getDouble(0);
            }
        if (!found) throw new Exception("The declaration was not paid from this account");
        for (Document d : stored(doc))
            if (sameDeclaration(d, doc)) refunded += d.ds("AMT").de("TOT").getDouble(0);
        if (amount <= 0 || refunded + amount > paid) throw new Exception("The amount is above what remains to be refunded");
    }

    protected void post(Document doc, String[] sad, String[] number, double amount) {
        server.accounts.post(doc.ds("ACC").de("COD").getString("").trim(), "RFD", "Prepaid declaration refund",
                number[0], number[1], date(server.table("SAD").get(sad, "AST_DAT")), server.table("SAD").get(sad, "CUO_COD"), 0, amount);
    }
}
