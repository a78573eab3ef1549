/* Part of the application-server stand-in: the cash refunds of declarations (D_cashDeclOut). */
package appserver.modules;

import java.awt.print.PageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import appserver.Module;
import appserver.Pdf;
import appserver.Table;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.Operation;
import so.kernel.core.PrintPreview;
import un.accounts.cashDeclOut.client.P_cashDeclOut;

/**
 * Declarants and companies (1026, 1027), the assessed declaration to refund (1028), the receipt
 * drawn as P_cashDeclOut lays it out (1081), and the refund itself (258): numbered as a CH7
 * receipt, stored, and stamped on each declaration it refunds.
 */
public class cashDeclOut extends Module {
    private static final String KIND = "CH7";

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        switch (id) {
            case 1026:
                return trader("DECLARANTS", "DEC", request);
            case 1027:
                return trader("COMPANIES", "CMP", request);
            case 1028:
                return declaration(request);
            case 1081:
                DataSet reply = new DataSet();
                reply.add("PDF").tryToSetContent(Pdf.zipped(receiptPdf(request instanceof Document ? (Document) request : doc)));
                return reply;
            default:
                return super.middle(doc, id, request);
        }
    }

    public DataSet commit(Document doc, Operation action) throws Exception {
        if (action.getID() != 258) return super.commit(doc, action);
        String office = doc.ds("IDE").de("COD").getString("");
        Table t = server.table("SAD");
        List<String[]> refunded = new ArrayList<>();
        KNumberedSubDataSet sad = (KNumberedSubDataSet) doc.ds("SAD");
        for (int i = 1; i <= sad.countDocuments(); i++) {
            DataSet ass = sad.at(i).ds("ASS");
            if (ass.de("NBR").getString("").isEmpty()) continue;
            String[] row = find(office, ass);
            if (row == null || num(t.get(row, "TBP")) >= 0 || !t.get(row, "RCP_SER").isEmpty())
                throw new IllegalStateException("Declaration " + ass.de("YEA").getString("") + " "
                        + ass.de("SER").getString("") + " " + ass.de("NBR").getString("") + " cannot be refunded");
            refunded.add(row);
        }
        Date now = server.date();
        String year = new SimpleDateFormat("yyyy").format(now);
        String[] number = server.nextReceipt(KIND, office, year);

        // numbered and dated on the document sent, which comes back to the client committed
        number(doc, year, number, now);
        doc.ds("SIG").de("DAT").tryToSetContent(now);
        DataSet reply = super.commit(doc, action);

        for (String[] row : refunded) paidBy(row, year, number, now, KIND);

        numbered(reply, year, number, now);
        reply.add("PDF").tryToSetContent(Pdf.zipped(receiptPdf(doc)));
        return reply;
    }

    /** A declarant (DEC) or company (CMP) valid at DAT (any date when none): its name and address, nothing when unknown. */
    private DataSet trader(String table, String prefix, DataSet request) {
        Object date = request.de("DAT") == null ? null : request.de("DAT").getContent();
        return party(table, prefix, request.de("COD").getString("").trim(), date instanceof Date ? (Date) date : null);
    }

    /** The assessed declaration of the office with that assessment reference, type 3 when none. */
    private DataSet declaration(DataSet request) {
        String[] r = find(request.ds("IDE").de("COD").getString(""), request.ds("ASS"));
        if (r == null) return read(null);
        Table t = server.table("SAD");
        DataSet d = new DataSet();
        declarationParties(d, r);
        d.seg("FIN").seg("AMT").add("TBP").tryToSetContent(num(t.get(r, "TBP")));
        DataSet ide = d.seg("IDE");
        ide.seg("TYP").add("SAD").tryToSetContent(t.get(r, "TYP_SAD"));
        ide.ds("TYP").add("PRC").tryToSetContent(t.get(r, "TYP_PRC"));
        DataSet rcp = ide.seg("RCP");
        for (String c : new String[] {"YER", "SER", "NBR", "DAT"})
            rcp.add(c).tryToSetContent(t.get(r, "RCP_" + c));
        return read(d);
    }

    private String[] find(String office, DataSet ass) {
        Table t = server.table("SAD");
        for (String[] r : t.rows)
            if (t.get(r, "CUO_COD").equals(office) && t.get(r, "AST_YER").equals(ass.de("YEA").getString("").trim())
                    && t.get(r, "AST_SER").equalsIgnoreCase(ass.de("SER").getString("").trim())
                    && t.get(r, "AST_NBR").equals(ass.de("NBR").getString("").trim()))
                return r;
        return null;
    }

    /** The receipt as P_cashDeclOut lays it out. */
    private static byte[] receiptPdf(Document receipt) {
        PageFormat pf = PrintPreview.a4();
        return Pdf.printed(new P_cashDeclOut().layout(receipt, pf), pf);
    }
}
