/* Part of the application-server stand-in: cash receipts of other payments (D_cashOthIn). */
package appserver.modules;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import appserver.Module;
import appserver.Pdf;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;

/**
 * Cash receipts of other payments: 1078 the user's offices, 1026 / 1027 the declarant or company,
 * 1077 the check of an earlier transaction referenced by year, office, serial and number
 * (MSG_NUM 1: an other payment receipt; 2: a declaration payment receipt), 1081 the receipt as a
 * zipped PDF. Storing numbers the receipt (lettering CH4) and keeps it with its number.
 * cashOthOut does the same for refunds (CH6) and also refuses a receipt already refunded.
 */
public class cashOthIn extends Module {
    static final String OTHER_RECEIPTS = "un.accounts.cashOthIn.D_cashOthIn";

    protected int officesEvent() {
        return 1078;
    }

    /** The receipt kind of the lettering. */
    protected String kind() {
        return "CH4";
    }

    protected String title() {
        return "CUSTOMS PAYMENT RECEIPT";
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == 1026) return party("DECLARANTS", "DEC", request);
        if (id == 1027) return party("COMPANIES", "CMP", request);
        if (id == 1077) return reference(request);
        if (id == 1081) return pdf(request);
        return super.middle(doc, id, request);
    }

    /** Err_flg "0" when the referenced transaction may be used here, else why not. */
    private DataSet reference(DataSet request) {
        String[] ref = {request.de("YEA").getString(""), request.de("OFF").getString(""),
                request.de("SER").getString(""), request.de("NBR").getString("")};
        int kind = request.de("MSG_NUM").getInt(0);
        String error = (kind == 1 ? otherReceipt(ref) : declarationReceipt(ref)) ? refusal(ref) : "Transaction reference not found";
        DataSet reply = new DataSet();
        reply.add("Err_flg").tryToSetContent(error == null ? "0" : error);
        return reply;
    }

    /** Why the existing transaction may not be used, or null. */
    protected String refusal(String[] ref) {
        return null;
    }

    /** True when ref (year, office, serial, number) is a stored receipt of other payments. */
    private boolean otherReceipt(String[] ref) {
        for (Document d : server.stored(OTHER_RECEIPTS))
            if (same(d.ds("IDE").de("YEA").getString(""), d.ds("IDE").de("COD").getString(""),
                    d.ds("IDE").de("SER").getString(""), d.ds("IDE").de("NBR").getString(""), ref))
                return true;
        return false;
    }

    /** True when ref is the receipt that paid an assessed declaration. */
    private boolean declarationReceipt(String[] ref) {
        Table sad = server.table("SAD");
        for (String[] r : sad.rows)
            if (!sad.get(r, "TBP").isEmpty() && Double.parseDouble(sad.get(r, "TBP")) > 0 && same(sad.get(r, "RCP_YER"), sad.get(r, "CUO_COD"),
                    sad.get(r, "RCP_SER"), sad.get(r, "RCP_NBR"), ref))
                return true;
        return false;
    }

    static boolean same(String year, String office, String serial, String number, String[] ref) {
        return year.equals(ref[0]) && office.equalsIgnoreCase(ref[1]) && serial.equalsIgnoreCase(ref[2])
                && !number.isEmpty() && number.replaceFirst("^0+", "").equals(ref[3].replaceFirst("^0+", ""));
    }

    /** Numbers the receipt from the lettering and numbering, stores it numbered and replies RES and the PDF. */
    public DataSet commit(Document doc, Operation action) throws Exception {
        Date date = server.date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String year = String.valueOf(c.get(Calendar.YEAR));
        String[] rcp = server.nextReceipt(kind(), doc.ds("IDE").de("COD").getString(""), year);
        // numbered and dated on the document sent, which comes back to the client committed
        number(doc, year, rcp, date);
        doc.ds("SIG").de("DAT").tryToSetContent(date);
        DataSet reply = numbered(super.commit(doc, action), year, rcp, date);
        reply.add("PDF").tryToSetContent(pdf(doc).de("PDF").getContent());
        return reply;
    }

    /** The receipt drawn from the document's data, zipped. */
    private DataSet pdf(DataSet d) {
        DecimalFormat amount = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        Object date = d.de("DAT").getContent();
        List<String> lines = new ArrayList<>();
        lines.add("Number : " + d.ds("IDE").de("YEA").getString("") + " " + d.ds("IDE").de("SER").getString("")
                + " " + d.ds("IDE").de("NBR").getString(""));
        lines.add("Customs office : " + d.ds("IDE").de("COD").getString("") + " " + d.ds("IDE").de("NAM").getString(""));
        lines.add("Issued on : " + (date instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) date) : ""));
        lines.add("");
        lines.add("Declarant : " + d.ds("TRA").ds("DEC").de("COD").getString("") + "    Company : "
                + d.ds("TRA").ds("CMP").de("COD").getString(""));
        lines.add(d.ds("TRA").de("NAM").getString(""));
        for (String a : d.ds("TRA").de("ADD").getString("").split("\n")) lines.add(a);
        lines.add("");
        lines.add("Transactions");
        KNumberedSubDataSet oth = (KNumberedSubDataSet) d.ds("OTH");
        for (int i = 1; i <= oth.countDocuments(); i++) {
            DataSet r = oth.at(i);
            if (oth.at(i).isEmpty()) continue;
            String ref = r.de("YEA").getString("").isEmpty() ? r.de("REF").getString("")
                    : r.de("YEA").getString("") + " " + r.de("OFF").getString("") + " " + r.de("SER").getString("")
                            + " " + r.de("NBR").getString("") + " " + r.de("REF").getString("");
            lines.add(r.de("COD").getString("") + "  " + r.de("NAM").getString("") + "  " + ref + "  "
                    + amount.format(r.de("AMT").getDouble(0)));
        }
        lines.add("Total for transactions : " + amount.format(d.ds("AMT").de("OTH").getDouble(0)));
        lines.add("");
        lines.add("Means of payment");
        KNumberedSubDataSet mop = (KNumberedSubDataSet) d.ds("MOP");
        for (int i = 1; i <= mop.countDocuments(); i++) {
            DataSet r = mop.at(i);
            if (mop.at(i).isEmpty()) continue;
            lines.add(r.de("COD").getString("") + "  " + r.de("NAM").getString("") + "  " + r.de("REF").getString("")
                    + "  " + r.de("BNK").getString("") + "  " + amount.format(r.de("AMT").getDouble(0)));
        }
        lines.add("Total amount (" + Document.getClientProperty(".AW.CurrencyCode") + ") : "
                + amount.format(d.ds("AMT").de("MOP").getDouble(0)));
        DataSet reply = new DataSet();
        reply.add("PDF").tryToSetContent(Pdf.zipped(Pdf.pdf(title(), lines)));
        return reply;
    }
}
