/* Part of the application-server stand-in: crediting a declarant guarantee account (D_CreditingDecGua). */
package appserver.modules;

import appserver.Accounts;
import appserver.Module;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * Crediting a declarant guarantee account (kind DEC): 1035 tells its holder, guarantee and balance,
 * 1025 its holder's name and address; storing raises the guarantee (in ACCOUNTS and in the stored
 * account document) and writes a CRD movement.
 * DebitingDecGua does the same the other way.
 */
public class CreditingDecGua extends Module {

    /** The document's amount field (AMT.x) and sign: +1 credits the guarantee, -1 debits it. */
    protected String amountField() {
        return "ADT";
    }

    protected int sign() {
        return 1;
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == 1035) return balance(request.de("COD").getString("").trim());
        if (id == 1025) return holder(request.de("COD").getString("").trim(), (java.util.Date) request.de("DAT").getContent());
        return super.middle(doc, id, request);
    }

    /** Why the account may not be credited or debited (a message key), or null. */
    protected String refusal(String[] acc) {
        Accounts a = server.accounts;
        if (acc == null || !"DEC".equals(a.table().get(acc, "ACC_KND"))) return "Invalid account reference";
        if (!"A".equals(a.table().get(acc, "ACC_STA"))) return "The account is suspended";
        if (!a.inForce(acc)) return "The account has expired";
        return null;
    }

    private DataSet balance(String code) {
        Accounts a = server.accounts;
        String[] acc = a.get(code);
        DataSet reply = new DataSet();
        String refusal = refusal(acc);
        reply.add("Err_flg").tryToSetContent(refusal == null ? "0" : refusal);
        if (refusal != null) return reply;
        reply.add("HOL").tryToSetContent(a.table().get(acc, "OWN_COD"));
        reply.seg("AMT").add("PRE").tryToSetContent(a.amount(acc));
        reply.add("BAL").tryToSetContent(String.valueOf(a.balance(acc)));
        return reply;
    }

    /** The declarant holding the account, from the declarants valid at the date; nothing when unknown. */
    private DataSet holder(String code, java.util.Date date) {
        String[] acc = server.accounts.get(code);
        if (acc == null) return new DataSet();
        return party("DECLARANTS", "DEC", server.accounts.table().get(acc, "OWN_COD"), date == null ? server.date() : date);
    }

    /** Stores the document, changes the guarantee by the amount and writes the movement. */
    public DataSet commit(Document doc, Operation action) throws Exception {
        Accounts a = server.accounts;
        String code = doc.ds("GUA").de("COD").getString("").trim();
        String[] acc = a.get(code);
        String refusal = refusal(acc);
        if (refusal != null) throw new Exception(refusal);
        double amount = doc.ds("AMT").de(amountField()).getDouble(0);
        if (sign() < 0 && amount > a.balance(acc)) throw new Exception("The withdrawn amount is above the balance");
        DataSet reply = super.commit(doc, action);
        a.table().set(acc, "ACC_AMT", a.amount(acc) + sign() * amount);
        for (Document d : server.stored("un.accounts.MngDecAcc.D_MngDecAcc"))
            if (d.ds("ACC").de("COD").getString("").equals(code)) d.ds("ACC").de("AMT").setDouble(a.amount(acc));
        a.post(code, sign() > 0 ? "CRD" : "WTD", sign() > 0 ? "Guarantee credited" : "Guarantee withdrawn", "",
                reply.de("IID").getString(""), null, doc.ds("IDE").de("COD").getString(""),
                sign() > 0 ? 0 : amount, sign() > 0 ? amount : 0);
        return reply;
    }
}
