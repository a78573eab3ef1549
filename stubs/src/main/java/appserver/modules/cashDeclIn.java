/* Part of the application-server stand-in: cash payment of declarations (D_cashDeclIn). */
package appserver.modules;

import java.awt.print.PageFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import appserver.Pdf;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;
import so.kernel.core.PrintPreview;
import so.kernel.core.events.ServerEvent;
import un.accounts.cashDeclIn.client.P_cashDeclIn;

/**
 * Cash receipts for assessed declarations (table SAD, taxes in SAD_TAX): 1077 the user's offices,
 * 1026 / 1027 the declarant / company, 1028 the assessed declaration of a reference, 1080 the
 * declaration of a barcode, 1177 the taxes of the referenced declarations, 1081 and server event
 * 1180 the receipt PDF drawn from P_cashDeclIn. Storing numbers the receipt (CH1) and marks its
 * declarations paid.
 */
public class cashDeclIn extends DeclarationPayment {
    private static final String D_CLASS = "un.accounts.cashDeclIn.D_cashDeclIn";
    private static final String KIND = "CH1";

    protected int officesEvent() {
        return 1077;
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1026:
                return party("DECLARANTS", "DEC", request.de("COD").getString("").trim(), (Date) request.de("DAT").getContent());
            case 1027:
                return party("COMPANIES", "CMP", request.de("COD").getString("").trim(), (Date) request.de("DAT").getContent());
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
        declarationParties(d, r);
        d.seg("FIN").seg("AMT").add("TBP").tryToSetContent(Double.valueOf(t.get(r, "TBP")));
        return d;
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
        number(doc, year, number, now);
        doc.ds("SIG").de("DAT").tryToSetContent(now);
        DataSet reply = super.commit(doc, action);
        for (String[] r : paid) paidBy(r, year, number, now, KIND);
        return numbered(reply, year, number, now);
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
