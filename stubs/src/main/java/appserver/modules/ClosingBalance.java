/* Part of the application-server stand-in: the closing balance of a credit account (D_ClosingBalance). */
package appserver.modules;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import appserver.Module;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;

/**
 * The credit account (1025), the declarant holding it (1026), its unpaid declarations (3056) and
 * the closing balance itself (258): numbered as a CH10 receipt, stored, written in the account's
 * ledger as a credit, and written in the STL_* columns of each declaration it settles, as a credit
 * statement payment is: a declaration is unpaid while its SAD row names the account (CRE_COD) and
 * its STL_NBR is empty.
 */
public class ClosingBalance extends Module {
    private static final String KIND = "CH10";

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1025:
                return account(request.de("COD").getString("").trim());
            case 1026:
                return party("DECLARANTS", "DEC", request);
            case 3056:
                return unpaid(request.ds("CRE").de("COD").getString("").trim());
            default:
                return super.middle(doc, id, request);
        }
    }

    public DataSet commit(Document doc, Operation action) throws Exception {
        if (action.getID() != 258) return super.commit(doc, action);
        String code = doc.ds("CRE").de("COD").getString("").trim();
        String office = doc.ds("IDE").de("COD").getString("").trim();
        if (server.accounts.get(code, "CRE") == null) throw new IllegalArgumentException("Invalid account reference");
        if (office.isEmpty()) throw new IllegalArgumentException("The customs office is mandatory");
        List<String[]> unpaid = unpaidRows(code);
        List<String[]> settled = new ArrayList<>();
        KNumberedSubDataSet sad = (KNumberedSubDataSet) doc.ds("SAD");
        for (int i = 1; i <= sad.countDocuments(); i++) {
            DataSet row = sad.at(i);
            String[] r = find(unpaid, row.ds("IDE").ds("CUO").de("COD").getString(""), row.ds("ASS"));
            if (r == null)
                throw new IllegalStateException("Declaration " + row.ds("ASS").de("YEA").getString("") + " "
                        + row.ds("ASS").de("SER").getString("") + " " + row.ds("ASS").de("NBR").getString("")
                        + " is not an unpaid declaration of the account");
            settled.add(r);
        }
        if (settled.isEmpty()) throw new IllegalStateException("There is no unpaid declaration to settle for this account");

        Date now = server.date();
        String year = new SimpleDateFormat("yyyy").format(now);
        String[] number = server.nextReceipt(KIND, office, year);

        // numbered and dated on the document sent, which comes back to the client committed
        number(doc, year, number, now);
        DataSet reply = super.commit(doc, action);

        Table t = server.table("SAD");
        double total = 0;
        for (String[] r : settled) {
            total += num(t.get(r, "TBP"));
            settledBy(r, year, number, now);
        }
        server.accounts.post(code, "CLB", "Closing balance", number[0], number[1], null, office, 0, total);

        return numbered(reply, year, number, now);
    }

    /** The credit account of that code: its holder, name and address; type 3 when there is none. */
    private DataSet account(String code) {
        String[] acc = server.accounts.get(code, "CRE");
        if (acc == null) return read(null);
        DataSet d = new DataSet();
        accountHolder(d, acc);
        return read(d);
    }

    /** The unpaid declarations of the account, one line each (RES), or ERR. */
    private DataSet unpaid(String code) {
        DataSet reply = new DataSet();
        if (server.accounts.get(code, "CRE") == null) {
            reply.add("ERR").tryToSetContent("Invalid account reference");
            return reply;
        }
        Table t = server.table("SAD");
        List<String[]> lines = new ArrayList<>();
        for (String[] r : unpaidRows(code))
            lines.add(new String[] {t.get(r, "CUO_COD"), t.get(r, "DEC_REF_YER"), t.get(r, "DEC_REF_NBR"),
                t.get(r, "AST_YER"), t.get(r, "AST_SER"), t.get(r, "AST_NBR"), t.get(r, "AST_DAT"),
                t.get(r, "TYP_SAD"), t.get(r, "TYP_PRC"), t.get(r, "TBP")});
        reply.add("RES").tryToSetContent(lines.toArray(new String[0][]));
        return reply;
    }

    private List<String[]> unpaidRows(String code) {
        Table t = server.table("SAD");
        List<String[]> out = new ArrayList<>();
        for (String[] r : t.rows)
            if (t.get(r, "CRE_COD").equals(code) && t.get(r, "STL_NBR").isEmpty())
                out.add(r);
        return out;
    }

    private String[] find(List<String[]> rows, String office, DataSet ass) {
        Table t = server.table("SAD");
        for (String[] r : rows)
            if (t.get(r, "CUO_COD").equals(office) && t.get(r, "AST_YER").equals(ass.de("YEA").getString(""))
                    && t.get(r, "AST_SER").equals(ass.de("SER").getString(""))
                    && t.get(r, "AST_NBR").equals(ass.de("NBR").getString("")))
                return r;
        return null;
    }
}
