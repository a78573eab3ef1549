/* Part of the application-server stand-in: payment of declarations on a credit account (D_creditDeclIn). */
package appserver.modules;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;

/**
 * Declarations (table SAD, taxes in SAD_TAX) charged to a credit account (ACCOUNTS, kind CRE):
 * 3054 the user's offices, 1025 the account's holder, 1028 the assessed declaration of a reference
 * with the checks of the charge, 1177 the taxes of the referenced declarations. Storing numbers
 * the receipt (CH2), stamps the account and the receipt on its declarations and posts each charge
 * as a CHG debit of the account's ledger.
 */
public class creditDeclIn extends DeclarationPayment {
    private static final String KIND = "CH2";

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1025: {
                DataSet reply = new DataSet();
                String[] acc = server.accounts.get(request.de("COD").getString("").trim());
                String error = accountRefusal(acc);
                if (error != null) {
                    reply.add("ERR").tryToSetContent(error);
                    return reply;
                }
                accountHolder(reply, acc);
                return reply;
            }
            case 1028:
                return declaration(request);
            case 1177:
                return taxes(request);
            default:
                return super.middle(doc, id, request);
        }
    }

    /** Why the account cannot be charged, or null. */
    private String accountRefusal(String[] acc) {
        Table t = server.accounts.table();
        if (acc == null || !"CRE".equals(t.get(acc, "ACC_KND"))) return "Account code incorrect";
        if (!"A".equals(t.get(acc, "ACC_STA"))) return "Account suspended";
        if (!server.accounts.inForce(acc)) return "Account expired";
        return null;
    }

    /**
     * Why the declaration cannot be charged to the account (when one is given) on top of the amount
     * others already charged on the same receipt, or null.
     */
    private String refusal(String[] sad, String[] acc, double others) {
        Table t = server.table("SAD");
        if (sad == null) return "Declaration reference incorrect";
        if (!t.get(sad, "RCP_SER").isEmpty() || !t.get(sad, "CRE_COD").isEmpty()) return "Declaration already paid";
        double tbp = Double.parseDouble(t.get(sad, "TBP"));
        if (tbp < 0) return "Declaration cannot be paid, it must be reimbursed";
        if (tbp == 0) return "Nothing to be paid for this declaration";
        if (acc != null && accountRefusal(acc) == null && tbp + others > server.accounts.balance(acc) + 0.005)
            return "Amount exceeds the remaining credit of the account";
        return null;
    }

    /** 1028: ERR, or the declarant's reference, the type and procedure and the amount to charge. */
    private DataSet declaration(DataSet request) {
        DataSet ass = request.ds("ASS");
        String[] sad = assessed(request.ds("IDE").de("COD").getString("").trim(), ass.de("YEA").getString(""),
                ass.de("SER").getString(""), ass.de("NBR").getString(""));
        String error = refusal(sad, server.accounts.get(request.ds("CRE").de("COD").getString("").trim()),
                request.de("AMT").getDouble(0d));
        DataSet reply = new DataSet();
        if (error != null) {
            reply.add("ERR").tryToSetContent(error);
            return reply;
        }
        Table t = server.table("SAD");
        reply.seg("DEC").add("YEA").tryToSetContent(t.get(sad, "DEC_REF_YER"));
        reply.ds("DEC").add("REF").tryToSetContent(t.get(sad, "DEC_REF_NBR"));
        reply.seg("TYP").add("SAD").tryToSetContent(t.get(sad, "TYP_SAD"));
        reply.ds("TYP").add("PRC").tryToSetContent(t.get(sad, "TYP_PRC"));
        reply.add("AMT").tryToSetContent(Double.valueOf(t.get(sad, "TBP")));
        return reply;
    }

    /**
     * Checks the account and each declaration again, numbers the receipt (lettering CH2, the
     * office's series of the year) and dates it on the document sent, stores it, stamps CRE_COD and
     * the receipt on each declaration and debits the account by each one (CHG). The reply: IID and
     * RES{IDE{YEA, SER, NBR}, DAT}.
     */
    public DataSet commit(Document doc, Operation action) throws Exception {
        String office = doc.ds("IDE").de("COD").getString("").trim();
        String account = doc.ds("CRE").de("COD").getString("").trim();
        String[] acc = server.accounts.get(account);
        String error = accountRefusal(acc);
        if (error != null) throw new Exception(error);
        Table sad = server.table("SAD");
        KNumberedSubDataSet rows = (KNumberedSubDataSet) doc.ds("SAD");
        List<String[]> charged = new ArrayList<>();
        double total = 0;
        for (int i = 1; i <= rows.countDocuments(); i++) {
            DataSet ass = rows.at(i).ds("ASS");
            if (ass.de("NBR").getString("").isEmpty()) continue;
            String[] r = assessed(office, ass.de("YEA").getString(""), ass.de("SER").getString(""), ass.de("NBR").getString(""));
            error = charged.contains(r) ? "Declaration already paid" : refusal(r, acc, total);
            if (error != null) throw new Exception(error);
            charged.add(r);
            total += Double.parseDouble(sad.get(r, "TBP"));
        }
        Date now = server.date();
        String year = String.valueOf(now.toInstant().atZone(ZoneId.systemDefault()).getYear());
        String[] number = server.nextReceipt(KIND, office, year);
        number(doc, year, number, now);
        DataSet reply = super.commit(doc, action);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (String[] r : charged) {
            sad.set(r, "CRE_COD", account);
            paidBy(r, year, number, now, KIND);
            String assessedOn = sad.get(r, "AST_DAT");
            server.accounts.post(account, "CHG", "Declaration " + sad.get(r, "AST_YER") + " " + sad.get(r, "AST_SER")
                    + " " + sad.get(r, "AST_NBR") + " charged", number[0], number[1],
                    assessedOn.isEmpty() ? null : day.parse(assessedOn), office, Double.parseDouble(sad.get(r, "TBP")), 0);
        }
        return numbered(reply, year, number, now);
    }
}
