/* The application-server stand-in: in process, it keeps the stored documents, the seed tables and the outbox. */
package appserver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.ServerEvent;

/** The server: stored documents per class, tables seeded from appserver/data.txt, receipt numbering. */
public class Server {
    private static Server instance;

    private final Map<String, Table> tables = new LinkedHashMap<>();
    private final Map<String, List<Document>> documents = new LinkedHashMap<>();
    private final Map<String, Module> modules = new LinkedHashMap<>();
    public final List<SendMailEvent> outbox = new ArrayList<>();
    public final Accounts accounts = new Accounts(this);
    private int lastInstance;

    public static synchronized Server get() {
        if (instance == null) instance = new Server();
        return instance;
    }

    /** Starts again from the seed data, with nothing stored (used between tests). */
    public static synchronized void reset() {
        instance = null;
    }

    private Server() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Server.class.getResourceAsStream("/appserver/data.txt"), StandardCharsets.UTF_8))) {
            Table t = null;
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                if (line.startsWith("[")) {
                    String name = line.substring(1, line.indexOf(']'));
                    t = new Table(name, in.readLine().split(";", -1));
                    tables.put(name, t);
                } else {
                    t.add(line.replace("\\n", "\n").split(";", -1)); // cells of columns added later: empty
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Table table(String name) {
        Table t = tables.get(name);
        if (t == null) throw new IllegalArgumentException("No table " + name);
        return t;
    }

    /** The server's date: now. */
    public Date date() {
        return new Date();
    }

    /** The user working on this client (host setting "User"). */
    public String user() {
        return Document.getClientProperty("User");
    }

    public Module module(String documentClass) {
        return modules.computeIfAbsent(documentClass, c -> {
            Module m;
            try {
                m = (Module) Class.forName("appserver.modules." + c.substring(c.lastIndexOf(".D_") + 3))
                        .getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                m = new Module();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            m.server = this;
            return m;
        });
    }

    public DataSet middle(Document doc, int id, DataSet request) throws Exception {
        return module(doc.getClass().getName()).middle(doc, id, request);
    }

    public ServerEvent commit(Document doc, Operation action) throws Exception {
        CommitedServerEvent ev = new CommitedServerEvent(module(doc.getClass().getName()).commit(doc, action), action.getID());
        ev.setDestination(doc);
        return ev;
    }

    /** A server event sent through a binder ("un.asyacc B_x" reaches the module of D_x). */
    public ServerEvent serverEvent(String binderName, Object shortcutId, ServerEvent request) throws Exception {
        if (request.getID() == 1001) {
            DataSet date = new DataSet();
            date.add("DAT").tryToSetContent(date());
            return new ServerEvent(date, request.getID());
        }
        String cls = String.valueOf(shortcutId);
        Module m = module(cls);
        ServerEvent reply = new ServerEvent(m.serverEvent(request), request.getID());
        reply.setDestination(binderName);
        return reply;
    }

    public void mail(SendMailEvent mail) {
        outbox.add(mail);
    }

    /** The answer to "which offices may this user work in": a comma list of office codes. */
    public DataSet authorisedOffices() {
        Table t = table("USR_CUO");
        StringBuilder list = new StringBuilder();
        for (String[] r : t.rows)
            if (r[t.col("USR_COD")].equals(user())) list.append(list.length() == 0 ? "" : ",").append(r[t.col("CUO_COD")]);
        DataSet reply = new DataSet();
        reply.add("User authorized customs offices").tryToSetContent(list.toString());
        return reply;
    }

    /** The stored documents of a class; the first time, with those its module makes from the seed data. */
    public List<Document> stored(String documentClass) {
        List<Document> docs = documents.get(documentClass);
        if (docs == null) {
            documents.put(documentClass, docs = new ArrayList<>());
            module(documentClass).seed();
        }
        return docs;
    }

    /** Stores a copy of the document, replacing the stored one with the same INSTANCE_ID. */
    public void store(Document doc) {
        Object iid = doc.getKeys().add("INSTANCE_ID").getContent();
        if (iid == null) doc.getKeys().de("INSTANCE_ID").tryToSetContent(iid = String.valueOf(++lastInstance));
        remove(doc);
        stored(doc.getClass().getName()).add((Document) doc.clone());
    }

    public void remove(Document doc) {
        Object iid = doc.getKeys().add("INSTANCE_ID").getContent();
        stored(doc.getClass().getName()).removeIf(d -> d.getKeys().de("INSTANCE_ID").getContent().equals(iid));
    }

    /**
     * The next receipt number of a receipt kind (CH1 ... CH13) at an office in a year: the kind's
     * letter from the stored lettering, the number after the current one of the series of that
     * office, year and letter, which is advanced. Returns {letter, number}.
     */
    public String[] nextReceipt(String kind, String office, String year) {
        List<Document> letterings = stored("un.accounts.serial.lettering.D_Lettering");
        String letter = letterings.isEmpty() ? "" : letterings.get(0).de(kind).getString("");
        if (letter.isEmpty()) throw new IllegalStateException("No receipt letter is set for " + kind);
        for (Document s : stored("un.accounts.serial.numbering.D_Numbering")) {
            if (s.ds("SIT").de("COD").getString("").equals(office) && s.de("YER").getString("").equals(year)
                    && s.de("CHR").getString("").equals(letter)) {
                String cur = s.ds("SER").de("CUR").getString("");
                long next = cur.isEmpty() ? Long.parseLong(s.ds("SER").de("INI").getString("1")) : Long.parseLong(cur) + 1;
                s.ds("SER").de("CUR").tryToSetContent(String.valueOf(next));
                return new String[] {letter, String.valueOf(next)};
            }
        }
        throw new IllegalStateException("No receipt series " + year + " " + office + " " + letter);
    }
}
