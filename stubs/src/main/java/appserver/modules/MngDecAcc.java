/* Part of the application-server stand-in: the declarant guarantee accounts (D_MngDecAcc). */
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
 * Guarantee accounts of one kind (here DEC, owned by a declarant): each stored document is kept in
 * step with its ACCOUNTS row; 1025 names the owner, 3034 summarises the account's LEDGER movements.
 */
public class MngDecAcc extends Module {
    protected String kind() {
        return "DEC";
    }

    protected String kindName() {
        return "Declarant guarantee";
    }

    /** The owner's code field under ACC.OWN, and the table and column prefix of the owners. */
    protected String ownerField() {
        return "DEC";
    }

    protected String ownerTable() {
        return "DECLARANTS";
    }

    protected String ownerPrefix() {
        return "DEC";
    }

    protected int summaryEvent() {
        return 3034;
    }

    protected String documentClass() {
        return "un.accounts.MngDecAcc.D_MngDecAcc";
    }

    /** The accounts of this kind in ACCOUNTS become stored documents. */
    protected void seed() {
        Table t = server.accounts.table();
        for (String[] row : t.rows) {
            if (!kind().equals(t.get(row, "ACC_KND"))) continue;
            try {
                Document doc = (Document) Class.forName(documentClass()).getDeclaredConstructor().newInstance();
                DataSet acc = doc.ds("ACC");
                acc.de("COD").tryToSetContent(t.get(row, "ACC_COD"));
                acc.ds("OWN").de(ownerField()).tryToSetContent(t.get(row, "OWN_COD"));
                fill(doc, row);
                server.store(doc);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The document's fields that the server sets from the row. */
    private void fill(Document doc, String[] row) {
        Table t = server.accounts.table();
        DataSet acc = doc.ds("ACC");
        acc.ds("TYP").de("COD").tryToSetContent(t.get(row, "TYP_COD"));
        acc.ds("TYP").de("DSC").tryToSetContent(t.get(row, "TYP_DSC"));
        acc.ds("OWN").de("NAM").tryToSetContent(t.get(row, "OWN_NAM"));
        acc.ds("OWN").de("ADD").tryToSetContent(t.get(row, "OWN_ADD"));
        acc.de("BAL").tryToSetContent("1".equals(t.get(row, "ACC_BAL")));
        acc.ds("DAT").de("BEG").tryToSetContent(date(t.get(row, "ACC_DOV")));
        acc.ds("DAT").de("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
        acc.de("STA").tryToSetContent("S".equals(t.get(row, "ACC_STA")) ? "Suspended" : "Active");
        acc.de("AMT").tryToSetContent(server.accounts.amount(row));
        acc.de("INF").tryToSetContent(t.get(row, "ACC_INF"));
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == 1025) return owner(request);
        if (id == summaryEvent()) return summary(request);
        return super.middle(doc, id, request);
    }

    /** The owner of that code valid at DAT (or today): NAM and ADD, none when unknown. */
    private DataSet owner(DataSet request) {
        Object at = request.de("DAT").getContent();
        Table t = server.table(ownerTable());
        DataSet reply = new DataSet();
        String code = request.de("COD").getString("").trim();
        for (String[] r : t.rows(at instanceof Date ? (Date) at : server.date())) {
            if (t.get(r, ownerPrefix() + "_COD").equals(code)) {
                reply.add("NAM").tryToSetContent(t.get(r, ownerPrefix() + "_NAM"));
                reply.add("ADD").tryToSetContent(t.get(r, ownerPrefix() + "_ADD"));
            }
        }
        return reply;
    }

    /** The account's movements within SUM.DAT (none given: all), and what remains of the guarantee. */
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
        Double max = acc.de("AMT").getContentDouble();
        double amount = max != null ? max : server.accounts.amount(row);
        reply.add("REM").tryToSetContent(amount - server.accounts.debits(code, "ENG", "REL"));
        return reply;
    }

    /** Saving (New, Update, Activate, Suspend) writes the ACCOUNTS row; deleting removes it. */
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
        t.set(row, "ACC_COD", code);
        t.set(row, "ACC_DOV", text(acc.ds("DAT").de("BEG").getContent()));
        t.set(row, "ACC_EOV", text(acc.ds("DAT").de("END").getContent()));
        t.set(row, "OWN_COD", own.de(ownerField()).getString(""));
        t.set(row, "OWN_NAM", own.de("NAM").getString(""));
        t.set(row, "OWN_ADD", own.de("ADD").getString(""));
        Double amount = acc.de("AMT").getContentDouble();
        t.set(row, "ACC_AMT", amount == null ? "0" : amount);
        t.set(row, "ACC_BAL", Boolean.TRUE.equals(acc.de("BAL").getContent()) ? "1" : "0");
        t.set(row, "ACC_INF", acc.de("INF").getString(""));
        if ("Activate".equals(doc.getOperationClassName())) t.set(row, "ACC_STA", "A");
        if ("Suspend".equals(doc.getOperationClassName())) t.set(row, "ACC_STA", "S");

        DataSet reply = super.commit(doc, action);
        fill(storedOne(doc), row);
        DataSet res = reply.seg("RES").seg("ACC");
        res.add("BAL").tryToSetContent("1".equals(t.get(row, "ACC_BAL")));
        res.add("AMT").tryToSetContent(server.accounts.amount(row));
        res.add("INF").tryToSetContent(t.get(row, "ACC_INF"));
        res.seg("DAT").add("END").tryToSetContent(date(t.get(row, "ACC_EOV")));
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

    private static Date date(String text) {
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
