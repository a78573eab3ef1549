/* Part of the application-server stand-in: what the server does for one document class. */
package appserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * The server's answers for one document class. A class appserver.modules.X serves the documents
 * D_X; without one, this default stores and deletes documents and answers the offices question.
 */
public class Module {
    protected Server server;

    /** The middle event id by which this document asks for the user's offices. */
    protected int officesEvent() {
        return 3054;
    }

    /** Answers a middle event; an exception is the server's refusal. */
    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        if (id == officesEvent()) return server.authorisedOffices();
        throw new IllegalArgumentException("No answer for event " + id + " of " + doc.getClass().getSimpleName());
    }

    /** Commits a final action and returns the reply data; an exception is the server's refusal. */
    public DataSet commit(Document doc, Operation action) throws Exception {
        if (action.isDelete()) server.remove(doc);
        else server.store(doc);
        DataSet reply = new DataSet();
        reply.add("IID").tryToSetContent(doc.getKeys().de("INSTANCE_ID").getContent());
        return reply;
    }

    /** Stores the documents that the seed data stands for (called once, before any is read). */
    protected void seed() {
    }

    /** Answers a server event sent through the document's binder. */
    public DataSet serverEvent(so.kernel.core.events.ServerEvent request) throws Exception {
        throw new IllegalArgumentException("No answer for server event " + request.getID());
    }

    /** A reply whose content reads a stored document: found, or type 3 when there is none. */
    protected static DataSet read(DataSet found) {
        DataSet reply = new DataSet();
        reply.tryToSetContent(new DocumentRead_Item(found == null ? DocumentRead_Item.NOT_FOUND : 1, found));
        return reply;
    }

    /** The stored documents of the same class as doc. */
    protected List<Document> stored(Document doc) {
        return server.stored(doc.getClass().getName());
    }

    /** The stored document with the same INSTANCE_ID as doc, or null. */
    protected Document storedOne(Document doc) {
        Object iid = doc.getKeys().add("INSTANCE_ID").getContent();
        for (Document d : stored(doc)) if (iid != null && iid.equals(d.getKeys().de("INSTANCE_ID").getContent())) return d;
        return null;
    }

    /**
     * A declarant, company or other party of that code (columns prefix_COD, prefix_NAM, prefix_ADD of
     * the table) among the rows valid at the date (all rows when null): NAM and ADD, none when unknown.
     */
    protected DataSet party(String table, String prefix, String code, Date date) {
        Table t = server.table(table);
        DataSet reply = new DataSet();
        for (String[] r : t.rows(date))
            if (t.get(r, prefix + "_COD").equals(code)) {
                reply.add("NAM").tryToSetContent(t.get(r, prefix + "_NAM"));
                reply.add("ADD").tryToSetContent(t.get(r, prefix + "_ADD"));
            }
        return reply;
    }

    /** The party of the request's code valid at its DAT, or today when DAT is not a date. */
    protected DataSet party(String table, String prefix, DataSet request) {
        Object at = request.de("DAT").getContent();
        return party(table, prefix, request.de("COD").getString("").trim(), at instanceof Date ? (Date) at : server.date());
    }

    /** Adds the account's holder (HOL), its name (NAM) and address (ADD) to the reply. */
    protected void accountHolder(DataSet reply, String[] acc) {
        Table t = server.accounts.table();
        reply.add("HOL").tryToSetContent(t.get(acc, "OWN_COD"));
        reply.add("NAM").tryToSetContent(t.get(acc, "OWN_NAM"));
        reply.add("ADD").tryToSetContent(t.get(acc, "OWN_ADD"));
    }

    /** Numbers (IDE.YEA, IDE.SER, IDE.NBR) and dates (DAT) a receipt document. */
    protected static void number(Document receipt, String year, String[] number, Date now) {
        receipt.ds("IDE").de("YEA").setString(year);
        receipt.ds("IDE").de("SER").setString(number[0]);
        receipt.ds("IDE").de("NBR").setString(number[1]);
        receipt.de("DAT").tryToSetContent(now);
    }

    /** Adds a receipt's number and date to the reply: RES{IDE{YEA, SER, NBR}, DAT}. */
    protected static DataSet numbered(DataSet reply, String year, String[] number, Date now) {
        DataSet res = reply.seg("RES");
        DataSet ide = res.seg("IDE");
        ide.add("YEA").tryToSetContent(year);
        ide.add("SER").tryToSetContent(number[0]);
        ide.add("NBR").tryToSetContent(number[1]);
        res.add("DAT").tryToSetContent(now);
        return reply;
    }

    /** Writes the receipt (of that kind) that paid the declaration in its SAD row (RCP_*). */
    protected void paidBy(String[] sad, String year, String[] number, Date now, String kind) {
        Table t = server.table("SAD");
        t.set(sad, "RCP_YER", year);
        t.set(sad, "RCP_SER", number[0]);
        t.set(sad, "RCP_NBR", number[1]);
        t.set(sad, "RCP_DAT", new SimpleDateFormat("yyyy-MM-dd").format(now));
        t.set(sad, "RCP_KND", kind);
    }

    /** Writes the receipt that settled the charged declaration in its SAD row (STL_*). */
    protected void settledBy(String[] sad, String year, String[] number, Date now) {
        Table t = server.table("SAD");
        t.set(sad, "STL_YER", year);
        t.set(sad, "STL_SER", number[0]);
        t.set(sad, "STL_NBR", number[1]);
        t.set(sad, "STL_DAT", new SimpleDateFormat("yyyy-MM-dd").format(now));
    }

    /** The declarant (DEC), the flow (PTY.FLW), the consignee and the exporter (CMP) of a SAD row, added to d. */
    protected void declarationParties(DataSet d, String[] r) {
        Table t = server.table("SAD");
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
    }

    /** The day of a date, or null when it is none. */
    protected static LocalDate day(Object date) {
        return date instanceof Date ? ((Date) date).toInstant().atZone(ZoneId.systemDefault()).toLocalDate() : null;
    }

    /** The date of a yyyy-MM-dd text, or null when it is empty. */
    protected static Date date(String text) {
        return text.isEmpty() ? null : Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    protected static double num(String s) {
        return s.isEmpty() ? 0d : Double.parseDouble(s);
    }
}
