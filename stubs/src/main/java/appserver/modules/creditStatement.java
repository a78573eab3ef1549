/* Part of the application-server stand-in: credit statements (D_creditStatement). */
package appserver.modules;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import appserver.Module;
import appserver.Pdf;
import appserver.Table;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;

/**
 * Statements of credit accounts (ACCOUNTS kind CRE) over the declarations charged to them (SAD
 * rows whose CRE_COD names the account). 1025 the account (holder, and the day after its last
 * statement), 1026 a declarant, 1036 the declarations of a period not yet on a statement and
 * their taxes, 1037 a declaration to pay, 1038 a statement reference, 1039 the current status of
 * a statement's declarations, 1079 the statement's PDF.
 * Generating (257) stores the statement and writes its year and reference in the declarations'
 * STM_YER / STM_REF; paying (262) numbers a CH13 receipt, writes it in the declarations' STL_YER /
 * STL_SER / STL_NBR / STL_DAT (a charged declaration is unpaid while STL_NBR is empty) and
 * credits the account's ledger.
 */
public class creditStatement extends Module {
    private static final String D_CLASS = "un.accounts.creditStatement.D_creditStatement";
    private static final String KIND = "CH13";
    private static final String PAID = "Paid", UNPAID = "Not paid";

    /** The payment receipts, as sent and numbered. */
    public final List<Document> receipts = new ArrayList<>();

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1025:
                return account(request.de("COD").getString("").trim());
            case 1026:
                return party("DECLARANTS", "DEC", request.de("COD").getString("").trim(), (Date) request.de("DAT").getContent());
            case 1036:
                return period(request);
            case 1037:
                return declaration(request);
            case 1038:
                return reference(request);
            case 1039: {
                List<String> status = new ArrayList<>();
                for (DataSet row : rows(request)) status.add(status(row));
                DataSet reply = new DataSet();
                reply.add("STA").tryToSetContent(status.toArray(new String[0]));
                return reply;
            }
            case 1079: {
                DataSet reply = new DataSet();
                reply.add("PDF1").tryToSetContent(pdf(request.ds("normal")));
                return reply;
            }
            default:
                return super.middle(doc, id, request);
        }
    }

    private static DataSet error(String text) {
        DataSet reply = new DataSet();
        reply.add("Err_flg").tryToSetContent(text);
        return reply;
    }

    private DataSet account(String code) {
        String[] acc = server.accounts.get(code, "CRE");
        if (acc == null) return error("Credit account code incorrect");
        Table t = server.accounts.table();
        DataSet reply = error("0");
        accountHolder(reply, acc);
        LocalDate last = null;
        for (Document s : stored()) {
            LocalDate end = day(s.ds("SEA").ds("DAT").de("END").getContent());
            if (s.ds("CRE").de("COD").getString("").equals(code) && end != null && (last == null || end.isAfter(last))) last = end;
        }
        LocalDate beg = last != null ? last.plusDays(1)
                : t.get(acc, "ACC_DOV").isEmpty() ? null : LocalDate.parse(t.get(acc, "ACC_DOV"));
        reply.add("BEG").tryToSetContent(date(beg));
        return reply;
    }

    /** SAD: the declarations charged to the account in the period, on no statement and not settled; TAX: their taxes; ISS, PAY. */
    private DataSet period(DataSet request) {
        String code = request.ds("CRE").de("COD").getString("").trim();
        String[] acc = server.accounts.get(code, "CRE");
        if (acc == null) return error("Credit account code incorrect");
        LocalDate beg = day(request.ds("SEA").ds("DAT").de("BEG").getContent());
        LocalDate end = day(request.ds("SEA").ds("DAT").de("END").getContent());
        Table sad = server.table("SAD");
        Table tax = server.table("SAD_TAX");
        List<String[]> rows = new ArrayList<>();
        Map<String, String[]> taxes = new LinkedHashMap<>();
        for (String[] r : sad.rows) {
            if (!sad.get(r, "CRE_COD").equals(code) || !sad.get(r, "STM_REF").isEmpty() || !sad.get(r, "STL_NBR").isEmpty()) continue;
            LocalDate on = LocalDate.parse(sad.get(r, "RCP_DAT"));
            if (beg != null && on.isBefore(beg) || end != null && on.isAfter(end)) continue;
            rows.add(new String[] {sad.get(r, "CUO_COD"), sad.get(r, "DEC_REF_YER"), sad.get(r, "DEC_REF_NBR"),
                sad.get(r, "DEC_COD"), sad.get(r, "AST_YER"), sad.get(r, "AST_SER"), sad.get(r, "AST_NBR"),
                sad.get(r, "AST_DAT"), sad.get(r, "TYP_SAD"), sad.get(r, "TYP_PRC"), sad.get(r, "TBP")});
            for (String[] x : tax.rows)
                if (same(tax, x, sad, r)) {
                    String[] v = taxes.computeIfAbsent(tax.get(x, "TAX_COD"), c -> new String[] {c, tax.get(x, "TAX_NAM"), "0"});
                    v[2] = new java.math.BigDecimal(v[2]).add(new java.math.BigDecimal(tax.get(x, "TAX_AMT"))).toPlainString();
                }
        }
        DataSet reply = error("0");
        reply.add("SAD").tryToSetContent(rows.toArray(new String[0][]));
        reply.add("TAX").tryToSetContent(taxes.values().toArray(new String[0][]));
        LocalDate today = day(server.date());
        String delay = server.accounts.table().get(acc, "DLY_STA");
        reply.add("ISS").tryToSetContent(date(today));
        reply.add("PAY").tryToSetContent(date(today.plusDays(delay.isEmpty() ? 0 : Long.parseLong(delay))));
        return reply;
    }

    /** True when the tax line x is of the declaration r. */
    private static boolean same(Table tax, String[] x, Table sad, String[] r) {
        for (String c : new String[] {"CUO_COD", "AST_YER", "AST_SER", "AST_NBR"})
            if (!tax.get(x, c).equals(sad.get(r, c))) return false;
        return true;
    }

    /** The declaration of the office with that assessment reference, or null. */
    private String[] assessed(String office, String year, String serial, String number) {
        Table t = server.table("SAD");
        for (String[] r : t.rows)
            if (t.get(r, "CUO_COD").equals(office.trim()) && t.get(r, "AST_YER").equals(year.trim())
                    && t.get(r, "AST_SER").equals(serial.trim()) && t.get(r, "AST_NBR").equals(number.trim()))
                return r;
        return null;
    }

    /** Why the declaration cannot be paid for the account, or null. */
    private String unpayable(String[] r, String account) {
        Table t = server.table("SAD");
        if (r == null) return "Declaration reference incorrect";
        if (!t.get(r, "CRE_COD").equals(account)) return "Declaration not charged to this credit account";
        if (!t.get(r, "STL_NBR").isEmpty()) return "Declaration already paid";
        return null;
    }

    private DataSet declaration(DataSet request) {
        DataSet ass = request.ds("ASS");
        String[] r = assessed(request.ds("IDE").de("COD").getString(""), ass.de("YEA").getString(""),
                ass.de("SER").getString(""), ass.de("NBR").getString(""));
        String why = unpayable(r, request.ds("CRE").de("COD").getString("").trim());
        if (why != null) return error(why);
        Table t = server.table("SAD");
        DataSet reply = error("0");
        String[][] fields = {{"Field1", "DEC_REF_YER"}, {"Field4", "DEC_REF_NBR"}, {"Field5", "DEC_COD"},
            {"Field9", "AST_YER"}, {"Field10", "AST_SER"}, {"Field11", "AST_NBR"}, {"Field12", "AST_DAT"},
            {"Field13", "TYP_SAD"}, {"Field14", "TYP_PRC"}, {"Field15", "TBP"}};
        for (String[] f : fields) reply.add(f[0]).tryToSetContent(t.get(r, f[1]));
        return reply;
    }

    /** The stored statement of that year and reference, or null. */
    private Document statement(String year, String ref) {
        for (Document s : stored())
            if (s.de("YEA").getString("").equals(year.trim()) && s.de("REF").getString("").equals(ref.trim())) return s;
        return null;
    }

    private DataSet reference(DataSet request) {
        Document s = statement(request.de("YEA").getString(""), request.de("REF").getString(""));
        if (s == null || !s.ds("CRE").de("COD").getString("").equals(request.ds("CRE").de("COD").getString("").trim()))
            return error("Statement reference incorrect");
        boolean paid = true;
        for (DataSet row : rows(s)) paid &= PAID.equals(status(row));
        return error(paid ? "Statement already paid" : "0");
    }

    /** Paid when the declaration of a statement's row is settled, else not paid. */
    private String status(DataSet row) {
        DataSet ass = row.ds("ASS");
        String[] r = assessed(row.ds("IDE").ds("CUO").de("COD").getString(""), ass.de("YEA").getString(""),
                ass.de("SER").getString(""), ass.de("NBR").getString(""));
        return r != null && !server.table("SAD").get(r, "STL_NBR").isEmpty() ? PAID : UNPAID;
    }

    /** The filled declaration rows of a statement or payment. */
    private static List<DataSet> rows(DataSet doc) {
        List<DataSet> out = new ArrayList<>();
        DataSet sad = doc.ds("SAD");
        for (int i = 0; i < sad.sizePos(); i++) {
            DataSet row = (DataSet) sad.getDataPos(i);
            if (!row.ds("ASS").de("NBR").getString("").isEmpty()) out.add(row);
        }
        return out;
    }

    private List<Document> stored() {
        return server.stored(D_CLASS);
    }

    public DataSet commit(Document doc, Operation action) throws Exception {
        return action.getID() == 262 ? pay(doc) : generate(doc, action);
    }

    /** Stores the statement with its year and the next reference of the year; its declarations are then on it. */
    private DataSet generate(Document doc, Operation action) throws Exception {
        String code = doc.ds("CRE").de("COD").getString("").trim();
        if (server.accounts.get(code, "CRE") == null) throw new Exception("Credit account code incorrect");
        Table t = server.table("SAD");
        List<String[]> listed = new ArrayList<>();
        for (DataSet row : rows(doc)) {
            DataSet ass = row.ds("ASS");
            String[] r = assessed(row.ds("IDE").ds("CUO").de("COD").getString(""), ass.de("YEA").getString(""),
                    ass.de("SER").getString(""), ass.de("NBR").getString(""));
            if (r == null || !t.get(r, "CRE_COD").equals(code) || !t.get(r, "STM_REF").isEmpty())
                throw new Exception("Declaration already on a statement");
            row.de("STA").tryToSetContent(status(row));
            listed.add(r);
        }
        Date now = server.date();
        String year = String.valueOf(day(now).getYear());
        int count = 0;
        for (Document s : stored()) if (s.de("YEA").getString("").equals(year)) count++;
        String ref = String.valueOf(count + 1);
        doc.de("YEA").setString(year);
        doc.de("REF").setString(ref);
        doc.de("DAT").tryToSetContent(now);
        for (String[] r : listed) {
            t.set(r, "STM_YER", year);
            t.set(r, "STM_REF", ref);
        }
        DataSet reply = super.commit(doc, action);
        DataSet res = reply.seg("RES");
        res.add("YEA").tryToSetContent(year);
        res.add("REF").tryToSetContent(ref);
        return reply;
    }

    /**
     * Numbers the receipt (lettering CH13, the office's series of the year) on the document sent,
     * settles its declarations and credits the account's ledger with each. The reply:
     * RES{IDE{YEA, SER, NBR}, DAT}.
     */
    private DataSet pay(Document doc) throws Exception {
        String office = doc.ds("IDE").de("COD").getString("").trim();
        String code = doc.ds("CRE").de("COD").getString("").trim();
        List<String[]> paid = new ArrayList<>();
        for (DataSet row : rows(doc)) {
            DataSet ass = row.ds("ASS");
            String[] r = assessed(office, ass.de("YEA").getString(""), ass.de("SER").getString(""), ass.de("NBR").getString(""));
            String why = unpayable(r, code);
            if (why != null) throw new Exception(why);
            paid.add(r);
        }
        Date now = server.date();
        String year = String.valueOf(day(now).getYear());
        String[] number = server.nextReceipt(KIND, office, year);
        number(doc, year, number, now);
        Table t = server.table("SAD");
        for (String[] r : paid) {
            settledBy(r, year, number, now);
            server.accounts.post(code, "PAY", "Credit statement paid", number[0], number[1],
                    date(LocalDate.parse(t.get(r, "AST_DAT"))), office, 0, Double.parseDouble(t.get(r, "TBP")));
        }
        receipts.add((Document) doc.clone());
        return numbered(new DataSet(), year, number, now);
    }

    /** The statement as shown: account and holder, period and dates, declarations, amount by tax. */
    private static byte[] pdf(DataSet st) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        DecimalFormat money = new DecimalFormat("#,##0.00");
        List<String> lines = new ArrayList<>();
        DataSet cre = st.ds("CRE");
        lines.add("Account reference: " + cre.de("COD").getString("") + "    Account holder: " + cre.de("HOL").getString(""));
        lines.add(cre.de("NAM").getString(""));
        for (String l : cre.de("ADD").getString("").split("\n")) if (!l.isEmpty()) lines.add(l);
        lines.add("");
        lines.add("Period: " + shown(f, st.ds("SEA").ds("DAT").de("BEG")) + " - " + shown(f, st.ds("SEA").ds("DAT").de("END")));
        lines.add("Issued on: " + shown(f, st.de("ISS")) + "    Payment due on: " + shown(f, st.de("PAY")));
        lines.add("");
        lines.add("Office  Declarant ref.  Assessment ref.  Date  Model  Amount");
        for (DataSet row : rows(st))
            lines.add(row.ds("IDE").ds("CUO").de("COD").getString("") + "  " + row.ds("DEC").de("YEA").getString("") + " "
                    + row.ds("DEC").de("REF").getString("") + "  " + row.ds("ASS").de("YEA").getString("") + " "
                    + row.ds("ASS").de("SER").getString("") + " " + row.ds("ASS").de("NBR").getString("") + "  "
                    + shown(f, row.ds("ASS").de("DAT")) + "  " + row.de("MOD").getString("") + "  "
                    + money.format(row.de("AMT").getDouble(0)));
        lines.add("Total amount for declarations: " + money.format(st.ds("AMT").de("SAD").getDouble(0)));
        lines.add("");
        lines.add("Amount by tax");
        DataSet tax = st.ds("TAX");
        for (int i = 0; i < tax.sizePos(); i++) {
            DataSet x = (DataSet) tax.getDataPos(i);
            lines.add(x.de("COD").getString("") + "  " + x.de("NAM").getString("") + "  " + money.format(x.de("AMT").getDouble(0)));
        }
        return Pdf.pdf("Credit statement " + st.de("YEA").getString("") + " " + st.de("REF").getString(""), lines);
    }

    private static String shown(SimpleDateFormat f, DataField d) {
        return d.getContent() instanceof Date ? f.format((Date) d.getContent()) : "";
    }

    private static Date date(LocalDate day) {
        return day == null ? null : Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
