/* Part of the application-server stand-in: the cash day book (D_CashDayBook). */
package appserver.modules;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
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
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;

/**
 * The day book of an office for a day: the stored receipts of that office and day (numbered:
 * IDE.NBR set; dated DAT, or IDE.DAT), money in counted positive and refunds negative, totalled per
 * group and overall, returned as PDF (zipped). Groups: the receipt's kind (NBR.TYP); its means of
 * payment, MOP rows by code (NBR.MEA); or the budget account (NBR.BUD) of table BUDGET, where a
 * declaration row is shared among the tax codes of that declaration in SAD_TAX in proportion to
 * their amounts and an other-transaction row goes by its code. What a receipt's rows leave of its
 * total (AMT.TOT, else AMT.MOP, else AMT.SAD) is shown as "Without means of payment" / "Unassigned".
 */
public class CashDayBook extends Module {
    /** The receipt documents: class, kind of operation, +1 money in or -1 money out. */
    private static final String[][] KINDS = {
        {"un.accounts.cashDeclIn.D_cashDeclIn", "Cash payment of declarations", "1"},
        {"un.accounts.cashDeclOut.D_cashDeclOut", "Cash refund of declarations", "-1"},
        {"un.accounts.cashOthIn.D_cashOthIn", "Cash payment of other transactions", "1"},
        {"un.accounts.cashOthOut.D_cashOthOut", "Cash refund of other transactions", "-1"},
        {"un.accounts.creditAccount.D_creditAccount", "Crediting an account", "1"},
        {"un.accounts.refundAccount.D_refundAccount", "Refund of an account", "-1"},
        {"un.accounts.prepaid.D_Prepaid", "Prepaid declarations", "1"},
        {"un.accounts.refundprepaid.D_RefundPrepaid", "Refund of prepaid declarations", "-1"},
        {"un.accounts.creditDeclIn.D_creditDeclIn", "Credit declarations", "1"},
        {"un.accounts.creditStatement.D_creditStatement", "Credit statements", "1"},
        {"un.accounts.closingBalance.D_ClosingBalance", "Closing balances", "1"},
    };

    public DataSet commit(Document doc, Operation action) throws Exception {
        String office = doc.ds("CUO").de("COD").getString("").trim();
        Object date = doc.de("DAT").getContent();
        DataSet nbr = doc.ds("NBR");
        String by = on(nbr, "TYP") ? "Type of operation" : on(nbr, "MEA") ? "Means of payment"
                : on(nbr, "BUD") ? "Budget account" : null;
        if (office.isEmpty() || !(date instanceof Date) || by == null)
            throw new Exception("The office, the date and one report option are required");
        LocalDate day = day(date);

        Map<String, List<String>> details = new LinkedHashMap<>();
        Map<String, BigDecimal> totals = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (String[] kind : KINDS)
            for (Document r : receipts(kind[0])) {
                DataSet ide = r.ds("IDE");
                if (ide == null || !text(ide, "COD").equals(office) || text(ide, "NBR").isEmpty()) continue;
                Object d = r.de("DAT") != null && r.de("DAT").getContent() != null ? r.de("DAT").getContent()
                        : ide.de("DAT") == null ? null : ide.de("DAT").getContent();
                if (!(d instanceof Date) || !day(d).equals(day)) continue;
                BigDecimal sign = new BigDecimal(kind[2]);
                BigDecimal amount = receiptTotal(r).multiply(sign);
                Map<String, BigDecimal> parts = new LinkedHashMap<>();
                if (by.startsWith("Type")) parts.put(kind[1], amount);
                else if (by.startsWith("Means")) byMeans(r, sign, parts);
                else byBudget(r, office, sign, parts);
                BigDecimal rest = amount;
                for (BigDecimal p : parts.values()) rest = rest.subtract(p);
                if (rest.signum() != 0) parts.merge(by.startsWith("Means") ? "Without means of payment" : "Unassigned", rest, BigDecimal::add);
                String ref = text(ide, "YEA") + " " + text(ide, "SER") + " " + text(ide, "NBR");
                for (Map.Entry<String, BigDecimal> p : parts.entrySet()) {
                    totals.merge(p.getKey(), p.getValue(), BigDecimal::add);
                    details.computeIfAbsent(p.getKey(), k -> new ArrayList<>())
                            .add("    " + ref.trim() + "   " + kind[1] + "   " + money(p.getValue()));
                }
                total = total.add(amount);
                count++;
            }

        Table cuo = server.table("UN_CUO_TAB");
        String[] o = cuo.find("CUO_COD", office);
        List<String> lines = new ArrayList<>();
        lines.add("Office: " + office + " " + (o == null ? "" : cuo.get(o, "CUO_NAM")));
        lines.add("Date: " + new SimpleDateFormat("dd/MM/yyyy").format((Date) date));
        lines.add("By: " + by);
        lines.add("");
        for (Map.Entry<String, BigDecimal> g : totals.entrySet()) {
            lines.add(g.getKey());
            lines.addAll(details.get(g.getKey()));
            lines.add("Total " + g.getKey() + ": " + money(g.getValue()));
            lines.add("");
        }
        lines.add("Total of the day: " + money(total) + ", receipts: " + count);
        DataSet reply = new DataSet();
        reply.add("PDF").tryToSetContent(Pdf.zipped(Pdf.pdf("Cash day book", lines)));
        return reply;
    }

    /** MOP rows by code and name (UN_MOP_TAB). */
    private void byMeans(Document r, BigDecimal sign, Map<String, BigDecimal> parts) {
        Table mop = server.table("UN_MOP_TAB");
        for (DataSet row : rows(r, "MOP")) {
            String code = text(row, "COD");
            if (code.isEmpty()) continue;
            String[] m = mop.find("MOP_COD", code);
            parts.merge(code + " " + (m == null ? "" : mop.get(m, "MOP_NAM")), amount(row.de("AMT")).multiply(sign), BigDecimal::add);
        }
    }

    /** Declaration rows shared among their taxes' budget accounts; other-transaction rows by their code. */
    private void byBudget(Document r, String office, BigDecimal sign, Map<String, BigDecimal> parts) {
        Table tax = server.table("SAD_TAX");
        // the declarations of a credit receipt are charged to the account: only its other payments are paid
        for (DataSet row : r.getClass().getName().endsWith(".D_creditDeclIn") ? Collections.<DataSet>emptyList() : rows(r, "SAD")) {
            DataSet ass = row.ds("ASS") != null ? row.ds("ASS") : row.ds("AST");
            if (ass == null || text(ass, "NBR").isEmpty()) continue;
            String year = ass.de("YEA") != null ? text(ass, "YEA") : text(ass, "YER");
            String cuo = row.ds("IDE") != null && row.ds("IDE").ds("CUO") != null && !text(row.ds("IDE").ds("CUO"), "COD").isEmpty()
                    ? text(row.ds("IDE").ds("CUO"), "COD") : office;
            List<String[]> taxes = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (String[] t : tax.rows)
                if (tax.get(t, "CUO_COD").equals(cuo) && tax.get(t, "AST_YER").equals(year)
                        && tax.get(t, "AST_SER").equals(text(ass, "SER")) && tax.get(t, "AST_NBR").equals(text(ass, "NBR"))) {
                    taxes.add(t);
                    sum = sum.add(new BigDecimal(tax.get(t, "TAX_AMT")));
                }
            if (sum.signum() == 0) continue;
            BigDecimal amount = (row.de("AMT") != null ? amount(row.de("AMT")) : receiptTotal(r)).multiply(sign), left = amount;
            for (int i = 0; i < taxes.size(); i++) {
                BigDecimal share = i == taxes.size() - 1 ? left : amount.multiply(new BigDecimal(tax.get(taxes.get(i), "TAX_AMT")))
                        .divide(sum, 2, RoundingMode.HALF_UP);
                left = left.subtract(share);
                parts.merge(account(tax.get(taxes.get(i), "TAX_COD")), share, BigDecimal::add);
            }
        }
        for (DataSet row : rows(r, "OTH"))
            if (!text(row, "COD").isEmpty())
                parts.merge(account(text(row, "COD")), amount(row.de("AMT")).multiply(sign), BigDecimal::add);
    }

    /** The stored receipts of a class; those of credit statements are their payments, not the statements. */
    private List<Document> receipts(String documentClass) {
        Module m = server.module(documentClass);
        return m instanceof creditStatement ? ((creditStatement) m).receipts : server.stored(documentClass);
    }

    /** "code name" of the budget account of a tax or other-transaction code, or "Unassigned". */
    private String account(String code) {
        Table b = server.table("BUDGET");
        String[] r = b.find("COD", code);
        return r == null ? "Unassigned" : b.get(r, "BUD_COD") + " " + b.get(r, "BUD_NAM");
    }

    /** The rows of a numbered set; a plain set is one row. */
    private static List<DataSet> rows(Document r, String name) {
        DataSet set = r.ds(name);
        if (set == null) return Collections.emptyList();
        if (!(set instanceof KNumberedSubDataSet)) return Collections.singletonList(set);
        KNumberedSubDataSet rows = (KNumberedSubDataSet) set;
        List<DataSet> out = new ArrayList<>();
        for (int i = 1; i <= rows.countDocuments(); i++) out.add(rows.at(i));
        return out;
    }

    /** The receipt's total: AMT.TOT, else AMT.MOP, else AMT.SAD. */
    private static BigDecimal receiptTotal(Document r) {
        DataSet amt = r.ds("AMT");
        if (amt == null) return BigDecimal.ZERO;
        for (String n : new String[] {"TOT", "MOP", "SAD"})
            if (amt.de(n) != null && amt.de(n).getContent() != null) return amount(amt.de(n));
        return BigDecimal.ZERO;
    }

    private static BigDecimal amount(DataField f) {
        return f == null ? BigDecimal.ZERO : BigDecimal.valueOf(f.getDouble(0d)).setScale(2, RoundingMode.HALF_UP);
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String text(DataSet s, String name) {
        return s.de(name) == null ? "" : s.de(name).getString("").trim();
    }

    private static boolean on(DataSet nbr, String flag) {
        return Boolean.TRUE.equals(nbr.de(flag).getContent());
    }
}
