/* Part of the application-server stand-in: the credit accounts (D_MngCreAcc). */
package appserver.modules;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import appserver.Module;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * Accounts of one kind (here CRE) owned by a declarant or a company: each stored document is kept
 * in step with its ACCOUNTS row; 1025 / 1026 name the owner, 3034 summarises the LEDGER movements.
 */
public class MngCreAcc extends Module {
    protected String kind() {
        return "CRE";
    }

    protected String kindName() {
        return "Credit account";
    }

    protected String documentClass() {
        return "un.accounts.MngCreAcc.D_MngCreAcc";
    }

    /** The accounts of this kind in ACCOUNTS become stored documents. */
    protected void seed() {
        Table t = server.accounts.table();
        for (String[] row : t.rows) {
            if (!kind().equals(t.get(row, "ACC_KND"))) continue;
            try {
                Document doc = (Document) Class.forName(documentClass()).getDeclaredConstructor().newInstance();
                doc.ds("ACC").de("COD").tryToSetContent(t.get(row, "ACC_COD"));
                String owner = t.get(row, "OWN_COD");
                boolean declarant = server.table("DECLARANTS").find("DEC_COD", owner) != null;
                doc.ds("ACC").ds("OWN").de(declarant ? "DEC" : "CMP").tryToSetContent(owner);
                fill(doc.ds("ACC"), row);
                server.store(doc);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The account's fields that the server sets from the row. */
    private void fill(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        acc.ds("OWN").de("NAM").tryToSetContent(t.get(row, "OWN_NAM"));
        acc.ds("OWN").de("ADD").tryToSetContent(t.get(row, "OWN_ADD"));
        acc.ds("DAT").de("BEG").tryToSetContent(date(t.get(row, "ACC_DOV")));
        acc.ds("DAT").de("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
        acc.de("STA").tryToSetContent("S".equals(t.get(row, "ACC_STA")) ? "Suspended" : "Active");
        acc.de("INF").tryToSetContent(t.get(row, "ACC_INF"));
        bank(acc, row);
        read(acc, row);
    }

    /** Sets the fields proper to the kind from the row. */
    protected void read(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        acc.de("AMT").tryToSetContent(server.accounts.amount(row));
        acc.ds("DLY").de("DEC").tryToSetContent(t.get(row, "DLY_DEC"));
        acc.ds("DLY").de("STA").tryToSetContent(t.get(row, "DLY_STA"));
    }

    /** The bank of the account, as the reply and the stored document give it back. */
    protected void bank(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        DataSet bnk = acc.seg("BNK");
        bnk.add("NBR").tryToSetContent(t.get(row, "BNK_NBR"));
        bnk.add("COD").tryToSetContent(t.get(row, "BNK_COD"));
        bnk.add("NAM").tryToSetContent(t.get(row, "BNK_NAM"));
        bnk.seg("BRA").add("COD").tryToSetContent(t.get(row, "BRA_COD"));
        bnk.seg("BRA").add("NAM").tryToSetContent(t.get(row, "BRA_NAM"));
    }

    /** Writes the fields proper to the kind into the row. */
    protected void write(DataSet acc, String[] row) {
        Table t = server.accounts.table();
        Double amount = acc.de("AMT").getContentDouble();
        t.set(row, "ACC_AMT", amount == null ? "0" : amount);
        t.set(row, "DLY_DEC", acc.ds("DLY").de("DEC").getString(""));
        t.set(row, "DLY_STA", acc.ds("DLY").de("STA").getString(""));
    }

    /** The reply RES.ACC of a saving final action. */
    protected void reply(DataSet res, String[] row) {
        Table t = server.accounts.table();
        res.add("INF").tryToSetContent(t.get(row, "ACC_INF"));
        res.add("AMT").tryToSetContent(server.accounts.amount(row));
        bank(res, row);
        res.seg("DLY").add("DEC").tryToSetContent(t.get(row, "DLY_DEC"));
        res.seg("DLY").add("STA").tryToSetContent(t.get(row, "DLY_STA"));
        res.seg("DAT").add("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
    }

    /** What remains of the maximum amount (the one asked about, or the account's). */
    protected double remaining(DataSet acc, String[] row) {
        Double max = acc.de("AMT") == null ? null : acc.de("AMT").getContentDouble();
        if (max == null) return server.accounts.balance(row);
        return max - server.accounts.debits(server.accounts.table().get(row, "ACC_COD"));
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == 1025) return owner(request, "DECLARANTS", "DEC");
        if (id == 1026) return owner(request, "COMPANIES", "CMP");
        if (id == 3034) return summary(request);
        return super.middle(doc, id, request);
    }

    /** The owner of that code valid at DAT (or today): NAM and ADD, none when unknown. */
    private DataSet owner(DataSet request, String table, String prefix) {
        Object at = request.de("DAT").getContent();
        Table t = server.table(table);
        DataSet reply = new DataSet();
        String code = request.de("COD").getString("").trim();
        for (String[] r : t.rows(at instanceof Date ? (Date) at : server.date())) {
            if (t.get(r, prefix + "_COD").equals(code)) {
                reply.add("NAM").tryToSetContent(t.get(r, prefix + "_NAM"));
                reply.add("ADD").tryToSetContent(t.get(r, prefix + "_ADD"));
            }
        }
        return reply;
    }

    /** The account's movements within SUM.DAT (none given: all), and what remains. */
    private DataSet summary(DataSet request) {
        DataSet acc = request.ds("ACC");
        String code = acc.de("COD").getString("").trim();
        String[] row = server.accounts.get(code);
        DataSet reply = new DataSet();
        if (row == null || !kind().equals(server.accounts.table().get(row, "ACC_KND"))) {
            reply.add("ERR").tryToSetContent("Account not found");
            return reply;
        }
        LocalDate beg = day(acc.ds("SUM").ds("DAT").de("BEG").getContent());
        LocalDate end = day(acc.ds("SUM").ds("DAT").de("END").getContent());
        Table l = server.table("LEDGER");
        List<String[]> lines = new ArrayList<>();
        for (String[] r : l.rows) {
            if (!l.get(r, "ACC_COD").equals(code)) continue;
            LocalDate on = LocalDate.parse(l.get(r, "DAT"));
            if (beg != null && on.isBefore(beg) || end != null && on.isAfter(end)) continue;
            lines.add(new String[] {l.get(r, "OPE"), l.get(r, "DSC"), l.get(r, "SER"), l.get(r, "NBR"),
                shown(l.get(r, "AST_DAT")), l.get(r, "CUO_COD"), money(l.get(r, "DEB")), money(l.get(r, "CRE")),
                shown(l.get(r, "DAT"))});
        }
        reply.add("RES").tryToSetContent(lines.toArray(new String[0][]));
        reply.add("REM").tryToSetContent(remaining(acc, row));
        return reply;
    }

    /** Saving (New, Update, Activate, Suspend, the PIN operations) writes the ACCOUNTS row; deleting removes it. */
    public DataSet commit(Document doc, Operation action) throws Exception {
        Table t = server.accounts.table();
        DataSet acc = doc.ds("ACC");
        String code = acc.de("COD").getString("").trim();
        String[] row = null;
        Document before = storedOne(doc);
        if (before != null) row = server.accounts.get(before.ds("ACC").de("COD").getString(""));
        if (action.isDelete()) {
            t.rows.remove(row);
            return super.commit(doc, action);
        }
        if (code.isEmpty()) throw new IllegalArgumentException("The account code is mandatory");
        String[] same = server.accounts.get(code);
        if (same != null && same != row) throw new IllegalArgumentException("Record already exists");
        if (row == null) row = t.add(code, kind(), "", "", kind(), kindName(), "", "", "", "A");
        DataSet own = acc.ds("OWN");
        DataSet bnk = acc.ds("BNK");
        String[] bank = server.table("UN_BNK_TAB").find("BNK_COD", bnk.de("COD").getString(""));
        t.set(row, "ACC_COD", code);
        t.set(row, "ACC_DOV", text(acc.ds("DAT").de("BEG").getContent()));
        t.set(row, "ACC_EOV", text(acc.ds("DAT").de("END").getContent()));
        t.set(row, "OWN_COD", own.de("DEC").getString("").isEmpty() ? own.de("CMP").getString("") : own.de("DEC").getString(""));
        t.set(row, "OWN_NAM", own.de("NAM").getString(""));
        t.set(row, "OWN_ADD", own.de("ADD").getString(""));
        t.set(row, "BNK_NBR", bnk.de("NBR").getString(""));
        t.set(row, "BNK_COD", bnk.de("COD").getString(""));
        t.set(row, "BNK_NAM", bank != null ? server.table("UN_BNK_TAB").get(bank, "BNK_NAM") : bnk.de("NAM").getString(""));
        t.set(row, "BRA_COD", bnk.ds("BRA").de("COD").getString(""));
        t.set(row, "BRA_NAM", bnk.ds("BRA").de("NAM").getString(""));
        t.set(row, "ACC_INF", acc.de("INF").getString(""));
        write(acc, row);
        if ("Activate".equals(doc.getOperationClassName())) t.set(row, "ACC_STA", "A");
        if ("Suspend".equals(doc.getOperationClassName())) t.set(row, "ACC_STA", "S");

        DataSet reply = super.commit(doc, action);
        fill(storedOne(doc).ds("ACC"), row);
        reply(reply.seg("RES").seg("ACC"), row);
        return reply;
    }

    /** The stored document with the same INSTANCE_ID as doc, or null. */
    private Document storedOne(Document doc) {
        Object iid = doc.getKeys().add("INSTANCE_ID").getContent();
        for (Document d : stored(doc)) if (iid != null && iid.equals(d.getKeys().de("INSTANCE_ID").getContent())) return d;
        return null;
    }

    private static LocalDate day(Object date) {
        return date instanceof Date ? ((Date) date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate() : null;
    }

    private static String text(Object date) {
        return date instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) date) : "";
    }

    protected static Date date(String text) {
        return text.isEmpty() ? null : Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static String shown(String text) {
        return text.isEmpty() ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date(text));
    }

    private static String money(String amount) {
        double a = amount.isEmpty() ? 0 : Double.parseDouble(amount);
        return a == 0 ? "" : String.format(Locale.ROOT, "%.2f", a);
    }
}
