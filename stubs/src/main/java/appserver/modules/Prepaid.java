/* Part of the application-server stand-in: declarations paid from a prepaid account (D_Prepaid). */
package appserver.modules;

import java.text.SimpleDateFormat;
import java.util.Date;

import appserver.Module;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * 1025 reads a prepaid account (its holder's code, name and address; type 3 when unknown or not in force).
 * 258 pays an assessed declaration from the account: numbered as a CH9 receipt, refused above the
 * account's balance, stored, posted as a PAY debit in the ledger, and stamped on the declaration.
 */
public class Prepaid extends Module {
    protected String kind() {
        return "CH9";
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id != 1025) return super.middle(doc, id, request);
        String[] acc = account(request.de("COD").getString(""));
        if (acc == null) return read(null);
        DataSet found = new DataSet();
        accountHolder(found, acc);
        return read(found);
    }

    /** The prepaid account of that code, active and valid today, or null. */
    protected String[] account(String code) {
        String[] acc = server.accounts.get(code.trim(), "PRE");
        return acc != null && server.accounts.inForce(acc) ? acc : null;
    }

    public DataSet commit(Document doc, Operation action) throws Exception {
        if (action.getID() != 258) return super.commit(doc, action);
        String[] acc = account(doc.ds("ACC").de("COD").getString(""));
        if (acc == null) throw new Exception("Invalid account reference");
        String[] sad = declaration(doc);
        double amount = doc.ds("AMT").de("TOT").getDouble(0);
        check(doc, acc, sad, amount);
        return settle(doc, action, sad, amount);
    }

    /** Why this receipt may not be made (thrown), for the declaration row and the amount. */
    protected void check(Document doc, String[] acc, String[] sad, double amount) throws Exception {
        Table t = server.table("SAD");
        if (!t.get(sad, "RCP_SER").isEmpty()) throw new Exception("Declaration already paid");
        if (amount <= 0 || amount != Double.parseDouble(t.get(sad, "TBP")))
            throw new Exception("The amount is not the declaration's amount to be paid");
        if (amount > server.accounts.balance(acc)) throw new Exception("The amount is above the account's balance");
    }

    /**
     * Numbers and dates the receipt on the document sent (which comes back to the client committed)
     * and fills in the declaration's dates, type and procedure; stores it; posts the movement.
     */
    protected DataSet settle(Document doc, Operation action, String[] sad, double amount) throws Exception {
        Table t = server.table("SAD");
        String office = doc.ds("IDE").de("COD").getString("").trim();
        Date now = server.date();
        String year = new SimpleDateFormat("yyyy").format(now);
        String[] number = server.nextReceipt(kind(), office, year);
        doc.ds("IDE").de("SER").tryToSetContent(number[0]);
        doc.ds("IDE").de("NBR").tryToSetContent(number[1]);
        doc.ds("IDE").de("DAT").tryToSetContent(now);
        doc.ds("IDE").de("TIM").tryToSetContent(now);
        DataSet d = doc.ds("SAD");
        for (String ref : new String[] {"REG", "AST"}) {
            for (String c : new String[] {"YER", "SER", "NBR"}) d.ds(ref).de(c).tryToSetContent(t.get(sad, ref + "_" + c));
            d.ds(ref).de("DAT").tryToSetContent(date(t.get(sad, ref + "_DAT")));
        }
        d.de("TYP").tryToSetContent(t.get(sad, "TYP_SAD"));
        d.de("PRC").tryToSetContent(t.get(sad, "TYP_PRC"));
        DataSet reply = super.commit(doc, action);
        post(doc, sad, number, amount);
        return reply;
    }

    /** The ledger movement of the receipt; a payment also marks the declaration paid by it. */
    protected void post(Document doc, String[] sad, String[] number, double amount) {
        Table t = server.table("SAD");
        Date now = server.date();
        paidBy(sad, new SimpleDateFormat("yyyy").format(now), number, now, kind());
        server.accounts.post(doc.ds("ACC").de("COD").getString("").trim(), "PAY", "Prepaid declaration payment",
                number[0], number[1], date(t.get(sad, "AST_DAT")), t.get(sad, "CUO_COD"), amount, 0);
    }

    /** The assessed declaration of the receipt's office with its assessment (and customs, when given) reference. */
    protected String[] declaration(Document doc) throws Exception {
        Table t = server.table("SAD");
        DataSet reg = doc.ds("SAD").ds("REG"), ast = doc.ds("SAD").ds("AST");
        for (String[] r : t.rows)
            if (t.get(r, "CUO_COD").equals(doc.ds("IDE").de("COD").getString("").trim())
                    && same(t, r, "AST", ast) && (reg.de("NBR").getString("").trim().isEmpty() || same(t, r, "REG", reg)))
                return r;
        throw new Exception("Declaration reference incorrect");
    }

    private static boolean same(Table t, String[] r, String ref, DataSet typed) {
        for (String c : new String[] {"YER", "SER", "NBR"})
            if (!t.get(r, ref + "_" + c).equalsIgnoreCase(typed.de(c).getString("").trim())) return false;
        return true;
    }

    /** True when the stored receipt is for the same office, account and declaration (assessment reference). */
    protected static boolean sameDeclaration(Document receipt, Document doc) {
        if (!receipt.ds("IDE").de("COD").getString("").equals(doc.ds("IDE").de("COD").getString("").trim())
                || !receipt.ds("ACC").de("COD").getString("").trim().equals(doc.ds("ACC").de("COD").getString("").trim()))
            return false;
        for (String c : new String[] {"YER", "SER", "NBR"})
            if (!receipt.ds("SAD").ds("AST").de(c).getString("").equalsIgnoreCase(doc.ds("SAD").ds("AST").de(c).getString("").trim()))
                return false;
        return true;
    }
}
