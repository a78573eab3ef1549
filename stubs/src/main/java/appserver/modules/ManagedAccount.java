/* Part of the application-server stand-in: what the account documents (D_MngCreAcc, D_MngDecAcc, ...) share. */
package appserver.modules;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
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
 * Accounts of one kind: each stored document is kept in step with its ACCOUNTS row; 1025 names the
 * owner, the summary event summarises the account's LEDGER movements.
 */
public abstract class ManagedAccount extends Module {
    protected abstract String kind();

    protected abstract String kindName();

    /** The account type code (TYP_COD) of a new account. */
    protected String typeCode() {
        return kind();
    }

    protected abstract String documentClass();

    /** The table and column prefix of the owners that 1025 reads. */
    protected abstract String ownerTable();

    protected abstract String ownerPrefix();

    protected int summaryEvent() {
        return 3034;
    }

    /** The field under ACC.OWN that holds the owner's code, for an owner of that code. */
    protected abstract String ownerField(String owner);

    /** The owner's code of the account's OWN. */
    protected abstract String ownerCode(DataSet own);

    /** The account's fields that the server sets from the row. */
    protected abstract void fill(DataSet acc, String[] row);

    /** Writes the account's own fields (the common ones aside) into the row. */
    protected abstract void columns(DataSet acc, String[] row);

    /** The reply RES.ACC of a saving final action. */
    protected abstract void reply(DataSet res, String[] row);

    /** What remains of the account, as the summary gives it. */
    protected abstract double remaining(DataSet acc, String[] row);

    /** The accounts of this kind in ACCOUNTS become stored documents. */
    protected void seed() {
        Table t = server.accounts.table();
        for (String[] row : t.rows) {
            if (!kind().equals(t.get(row, "ACC_KND"))) continue;
            try {
                Document doc = (Document) Class.forName(documentClass()).getDeclaredConstructor().newInstance();
                DataSet acc = doc.ds("ACC");
                acc.de("COD").tryToSetContent(t.get(row, "ACC_COD"));
                String owner = t.get(row, "OWN_COD");
                acc.ds("OWN").de(ownerField(owner)).tryToSetContent(owner);
                fill(acc, row);
                server.store(doc);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == 1025) return party(ownerTable(), ownerPrefix(), request);
        if (id == summaryEvent()) return summary(request);
        return super.middle(doc, id, request);
    }

    /** The account's movements within SUM.DAT (none given: all), and what remains. */
    private DataSet summary(DataSet request) {
        DataSet acc = request.ds("ACC");
        String code = acc.de("COD").getString("").trim();
        String[] row = server.accounts.get(code, kind());
        DataSet reply = new DataSet();
        if (row == null) {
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

    /** Saving (New, Update, Activate, Suspend, ...) writes the ACCOUNTS row; deleting removes it. */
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
        if (row == null) row = t.add(code, kind(), "", "", typeCode(), kindName(), "", "", "", "A");
        DataSet own = acc.ds("OWN");
        t.set(row, "ACC_COD", code);
        t.set(row, "ACC_DOV", text(acc.ds("DAT").de("BEG").getContent()));
        t.set(row, "ACC_EOV", text(acc.ds("DAT").de("END").getContent()));
        t.set(row, "OWN_COD", ownerCode(own));
        t.set(row, "OWN_NAM", own.de("NAM").getString(""));
        t.set(row, "OWN_ADD", own.de("ADD").getString(""));
        columns(acc, row);
        if ("Activate".equals(doc.getOperationClassName())) t.set(row, "ACC_STA", "A");
        if ("Suspend".equals(doc.getOperationClassName())) t.set(row, "ACC_STA", "S");

        DataSet reply = super.commit(doc, action);
        fill(storedOne(doc).ds("ACC"), row);
        reply(reply.seg("RES").seg("ACC"), row);
        return reply;
    }

    private static String text(Object date) {
        return date instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) date) : "";
    }

    private static String shown(String text) {
        return text.isEmpty() ? "" : new SimpleDateFormat("dd/MM/yyyy").format(date(text));
    }

    private static String money(String amount) {
        double a = amount.isEmpty() ? 0 : Double.parseDouble(amount);
        return a == 0 ? "" : String.format(Locale.ROOT, "%.2f", a);
    }
}
