/* Part of the application-server stand-in: cash payment of declarations (D_cashDeclIn). */
package appserver.modules;

import java.awt.print.PageFormat;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import appserver.Module;
import appserver.Pdf;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;
import so.kernel.core.PrintPreview;
import so.kernel.core.events.ServerEvent;
import un.accounts.cashDeclIn.client.P_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Cash receipts for assessed declarations (table SAD, taxes in SAD_TAX): 1077 the user's offices,
 * 1026 / 1027 the declarant / company, 1028 the assessed declaration of a reference, 1080 the
 * declaration of a barcode, 1177 the taxes of the referenced declarations, 1081 and server event
 * 1180 the receipt PDF drawn from P_cashDeclIn. Storing numbers the receipt (CH1) and marks its
 * declarations paid.
 */
public class cashDeclIn extends Module {
    private static final String D_CLASS = "un.accounts.cashDeclIn.D_cashDeclIn";
    private static final String KIND = "CH1";

    protected int officesEvent() {
        return 1077;
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1026:
                return party("DECLARANTS", "DEC", request);
            case 1027:
                return party("COMPANIES", "CMP", request);
            case 1028: {
                DataSet ass = request.ds("ASS");
                String[] sad = assessed(request.ds("IDE").de("COD").getString("").trim(), ass.de("YEA").getString(""),
                        ass.de("SER").getString(""), ass.de("NBR").getString(""));
                return read(sad == null ? null : declaration(sad));
            }
            case 1080: {
                Table t = server.table("SAD");
                String[] sad = t.find("BAR", request.ds("IDE").de("BAR").getString("").trim());
                return read(sad == null ? null : declaration(sad));
            }
            case 1177:
                return taxes(request);
            case 1081: {
                DataSet reply = new DataSet();
                reply.add("PDF").tryToSetContent(receiptPdf(doc));
                return reply;
            }
            default:
                return super.middle(doc, id, request);
        }
    }

    /** A declarant or company valid at the request's date: NAM and ADD, nothing when unknown. */
    private DataSet party(String table, String prefix, DataSet request) {
        Table t = server.table(table);
        Date date = (Date) request.de("DAT").getContent();
        DataSet reply = new DataSet();
        for (String[] r : t.rows(date))
            if (t.get(r, prefix + "_COD").equals(request.de("COD").getString("").trim())) {
                reply.add("NAM").tryToSetContent(t.get(r, prefix + "_NAM"));
                reply.add("ADD").tryToSetContent(t.get(r, prefix + "_ADD"));
            }
        return reply;
    }

    /** True when the client enters registration references instead of assessment ones. */
    private static boolean byRegistration() {
        return "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup"));
    }

    /** The assessed declaration of the office with that reference, or null. */
    private String[] assessed(String office, Object year, Object serial, Object number) {
        Table t = server.table("SAD");
        String p = byRegistration() ? "REG_" : "AST_";
        for (String[] r : t.rows)
            if (t.get(r, "CUO_COD").equals(office) && t.get(r, p + "YER").equals(String.valueOf(year).trim())
                    && t.get(r, p + "SER").equals(String.valueOf(serial).trim())
                    && t.get(r, p + "NBR").equals(String.valueOf(number).trim()))
                return r;
        return null;
    }

    /** A declaration as the client reads it. */
    private DataSet declaration(String[] r) {
        Table t = server.table("SAD");
        Table cuo = server.table("UN_CUO_TAB");
        String[] office = cuo.find("CUO_COD", t.get(r, "CUO_COD"));
        DataSet d = new DataSet();
        DataSet ide = d.seg("IDE");
        ide.seg("CUO").add("COD").tryToSetContent(t.get(r, "CUO_COD"));
        ide.ds("CUO").add("NAM").tryToSetContent(office == null ? "" : cuo.get(office, "CUO_NAM"));
        ide.seg("REG").add("SER").tryToSetContent(t.get(r, "REG_SER"));
        ide.ds("REG").add("NBR").tryToSetContent(t.get(r, "REG_NBR"));
        ide.seg("AST").add("SER").tryToSetContent(t.get(r, "AST_SER"));
        ide.ds("AST").add("NBR").tryToSetContent(t.get(r, "AST_NBR"));
        ide.seg("TYP").add("SAD").tryToSetContent(t.get(r, "TYP_SAD"));
        ide.ds("TYP").add("PRC").tryToSetContent(t.get(r, "TYP_PRC"));
        DataSet rcp = ide.seg("RCP");
        for (String c : new String[] {"YER", "SER", "NBR", "DAT"}) rcp.add(c).tryToSetContent(t.get(r, "RCP_" + c));
        d.seg("AST").add("RYR").tryToSetContent(t.get(r, "REG_YER"));
        d.ds("AST").add("AYR").tryToSetContent(t.get(r, "AST_YER"));
        DataSet dec = d.seg("DEC");
        dec.add("COD").tryToSetContent(t.get(r, "DEC_COD"));
        dec.seg("REF").add("YER").tryToSetContent(t.get(r, "DEC_REF_YER"));
        dec.ds("REF").add("NBR").tryToSetContent(t.get(r, "DEC_REF_NBR"));
        d.seg("PTY").add("FLW").tryToSetContent(t.get(r, "FLW"));
        DataSet cmp = d.seg("CMP");
        cmp.seg("CON").add("COD").tryToSetContent(t.get(r, "CON_COD"));
        cmp.ds("CON").add("NAM").tryToSetContent(t.get(r, "CON_NAM"));
        cmp.seg("EXP").add("COD").tryToSetContent(t.get(r, "EXP_COD"));
        cmp.ds("EXP").add("NAM").tryToSetContent(t.get(r, "EXP_NAM"));
        d.seg("FIN").seg("AMT").add("TBP").tryToSetContent(Double.valueOf(t.get(r, "TBP")));
        return d;
    }

    /** TAXES: per tax code, the amount (BigDecimal) and name of the taxes of the referenced declarations. */
    private DataSet taxes(DataSet request) {
        String office = request.de("COD").getString("").trim();
        Object[][] ids = (Object[][]) request.de("IDS").getContent();
        Table tax = server.table("SAD_TAX");
        Table sad = server.table("SAD");
        LinkedHashMap<String, Object[]> taxes = new LinkedHashMap<>();
        for (Object[] id : ids == null ? new Object[0][] : ids) {
            if (id[0] == null || id[1] == null || id[2] == null) continue;
            String[] r = assessed(office, id[0], id[1], id[2]);
            if (r == null) continue;
            for (String[] x : tax.rows)
                if (tax.get(x, "CUO_COD").equals(office) && tax.get(x, "AST_YER").equals(sad.get(r, "AST_YER"))
                        && tax.get(x, "AST_SER").equals(sad.get(r, "AST_SER"))
                        && tax.get(x, "AST_NBR").equals(sad.get(r, "AST_NBR"))) {
                    Object[] v = taxes.computeIfAbsent(tax.get(x, "TAX_COD"),
                            c -> new Object[] {BigDecimal.ZERO, tax.get(x, "TAX_NAM")});
                    v[0] = ((BigDecimal) v[0]).add(new BigDecimal(tax.get(x, "TAX_AMT")));
                }
        }
        DataSet reply = new DataSet();
        reply.add("TAXES").tryToSetContent(taxes);
        return reply;
    }

    /** The receipt laid out by P_cashDeclIn, drawn into a zipped PDF. */
    private static byte[] receiptPdf(Document receipt) {
        PageFormat pf = PrintPreview.a4();
        return Pdf.zipped(Pdf.printed(new P_cashDeclIn().layout(receipt, pf), pf));
    }

    /**
     * Numbers the receipt (lettering CH1, the office's series of the year) and dates it, on the
     * document sent (which comes back to the client committed); stores it; marks its declarations
     * paid by it. The reply: IID and RES{IDE{YEA, SER, NBR}, DAT}.
     */
    public DataSet commit(Document doc, Operation action) throws Exception {
        String office = doc.ds("IDE").de("COD").getString("").trim();
        KNumberedSubDataSet rows = (KNumberedSubDataSet) doc.ds("SAD");
        List<String[]> paid = new ArrayList<>();
        for (int i = 1; i <= rows.countDocuments(); i++) {
            DataSet ass = rows.at(i).ds("ASS");
            if (ass.de("NBR").getString("").isEmpty()) continue;
            String[] r = assessed(office, ass.de("YEA").getString(""), ass.de("SER").getString(""), ass.de("NBR").getString(""));
            if (r == null) throw new Exception("Declaration reference incorrect");
            if (!server.table("SAD").get(r, "RCP_SER").isEmpty()) throw new Exception("Declaration already paid");
            paid.add(r);
        }
        Date now = server.date();
        String year = String.valueOf(now.toInstant().atZone(ZoneId.systemDefault()).getYear());
        String[] number = server.nextReceipt(KIND, office, year);
        doc.ds("IDE").de("YEA").setString(year);
        doc.ds("IDE").de("SER").setString(number[0]);
        doc.ds("IDE").de("NBR").setString(number[1]);
        doc.de("DAT").tryToSetContent(now);
        doc.ds("SIG").de("DAT").tryToSetContent(now);
        DataSet reply = super.commit(doc, action);
        Table sad = server.table("SAD");
        for (String[] r : paid) {
            sad.set(r, "RCP_YER", year);
            sad.set(r, "RCP_SER", number[0]);
            sad.set(r, "RCP_NBR", number[1]);
            sad.set(r, "RCP_DAT", new SimpleDateFormat("yyyy-MM-dd").format(now));
            sad.set(r, "RCP_KND", KIND);
        }
        DataSet res = reply.seg("RES");
        res.seg("IDE").add("YEA").tryToSetContent(year);
        res.ds("IDE").add("SER").tryToSetContent(number[0]);
        res.ds("IDE").add("NBR").tryToSetContent(number[1]);
        res.add("DAT").tryToSetContent(now);
        return reply;
    }

    /** 1180: the PDF (PRT.PDF, zipped) of the stored receipt whose instance id is KEY.INSTANCE_ID. */
    public DataSet serverEvent(ServerEvent request) throws Exception {
        if (request.getID() != 1180) return super.serverEvent(request);
        Object iid = ((DataSet) request.getSource()).ds("KEY").de("INSTANCE_ID").getContent();
        DataSet reply = new DataSet();
        for (Document d : server.stored(D_CLASS))
            if (String.valueOf(d.getKeys().de("INSTANCE_ID").getContent()).equals(String.valueOf(iid)))
                reply.seg("PRT").add("PDF").tryToSetContent(receiptPdf(d));
        return reply;
    }
}
