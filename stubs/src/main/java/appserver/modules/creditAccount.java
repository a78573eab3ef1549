/* Part of the application-server stand-in: payments into a prepaid account (D_creditAccount). */
package appserver.modules;

import java.text.SimpleDateFormat;
import java.util.Date;

import appserver.Module;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * The prepaid account in force (1025: holder, name, address and balance), the holder as a declarant
 * (1026) or a company (1027), the user's offices (3054), and the payment itself (258): numbered as a
 * CH3 receipt (written on the document sent, which comes back to the client committed), stored, and
 * written in the account's ledger as a credit.
 */
public class creditAccount extends Module {
    protected String kind() {
        return "CH3";
    }

    /** Refuses what the account cannot take (nothing here: a deposit is always taken). */
    protected void check(String[] acc, double amount) {
    }

    protected void post(String code, String[] number, String office, double amount) {
        server.accounts.post(code, "DEP", "Deposit", number[0], number[1], null, office, 0, amount);
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1025:
                return account(request.de("COD").getString("").trim());
            case 1026:
                return party("DECLARANTS", "DEC", request.de("COD").getString("").trim(), server.date());
            case 1027:
                return party("COMPANIES", "CMP", request.de("COD").getString("").trim(), server.date());
            default:
                return super.middle(doc, id, request);
        }
    }

    public DataSet commit(Document doc, Operation action) throws Exception {
        if (action.getID() != 258) return super.commit(doc, action);
        String code = doc.ds("CRE").de("COD").getString("").trim();
        String[] acc = prepaid(code);
        if (acc == null) throw new IllegalStateException("Invalid account reference " + code);
        check(acc, doc.ds("AMT").de("TOT").getDouble(0d));
        String office = doc.ds("IDE").de("COD").getString("");
        Date now = server.date();
        String year = new SimpleDateFormat("yyyy").format(now);
        String[] number = server.nextReceipt(kind(), office, year);

        number(doc, year, number, now);
        DataSet reply = super.commit(doc, action);
        post(code, number, office, doc.ds("AMT").de("TOT").getDouble(0d));
        return numbered(reply, year, number, now);
    }

    /** The prepaid account of that code when it is active and valid today, or null. */
    private String[] prepaid(String code) {
        String[] acc = server.accounts.get(code, "PRE");
        return acc != null && server.accounts.inForce(acc) ? acc : null;
    }

    private DataSet account(String code) {
        String[] acc = prepaid(code);
        if (acc == null) return read(null);
        DataSet d = new DataSet();
        accountHolder(d, acc);
        d.add("BAL").tryToSetContent(server.accounts.balance(acc));
        return read(d);
    }
}
