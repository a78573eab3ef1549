/* Stand-in for the framework's desktop (outside code, written from its callers). */
package so.kernel.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/**
 * The desktop window: a menu of the module's documents and their operations, read from menu.txt
 * ("menu|document|D_ class" per line), and one inner window per document started.
 */
public class DesktopMain extends JFrame implements Document.Host {
    private static final long serialVersionUID = 1L;

    private static DesktopMain instance;
    private final JDesktopPane desktop = new JDesktopPane();
    private final Map<Document, DocumentWindow> windows = new IdentityHashMap<>();

    public static synchronized DesktopMain sharedInstance() {
        if (instance == null) instance = new DesktopMain();
        return instance;
    }

    private DesktopMain() {
        super(getString("ApplicationName"));
        Document.host = this;
        setJMenuBar(menu());
        getContentPane().add(desktop);
        setSize(1200, 860);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            sharedInstance().setDefaultCloseOperation(EXIT_ON_CLOSE);
            sharedInstance().setVisible(true);
        });
    }

    public static String getString(String key) {
        return Document.getClientProperty(key);
    }

    public static String lng(String key) {
        return key == null ? "" : IntlObj.createMessage("un.asyacc", key);
    }

    public static BinderShortcut getBinderShortcut(String name) {
        return new BinderShortcut(name, name);
    }

    private JMenuBar menu() {
        JMenuBar bar = new JMenuBar();
        Map<String, JMenu> menus = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DesktopMain.class.getResourceAsStream("/menu.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] p = line.split("\\|");
                JMenu top = menus.computeIfAbsent(p[0], n -> bar.add(new JMenu(lng(n))));
                JMenu docMenu = new JMenu(lng(p[1]));
                top.add(docMenu);
                Document proto = (Document) Class.forName(p[2]).getDeclaredConstructor().newInstance();
                for (Operation op : proto.getOperations()) {
                    JMenuItem item = new JMenuItem(lng(op.getHumanName()));
                    item.addActionListener(e -> start(p[2], op.getName()));
                    docMenu.add(item);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("menu.txt: " + e, e);
        }
        return bar;
    }

    /**
     * Starts an operation on a new document of the class: finder (for operations on stored
     * documents), DC_ initRules, VD / VF / VP, GUI_DOCUMENT_INIT, then the window. Returns the
     * document, or null when the finder was cancelled.
     */
    public Document start(String documentClass, String operationName) {
        try {
            Class<?> dc = Class.forName(documentClass);
            Document doc = (Document) dc.getDeclaredConstructor().newInstance();
            Operation op = doc.getOperation(operationName);
            doc.setStartedOperation(op);
            Document chosen = null;
            if (op.isOnStored()) {
                chosen = Finder.choose(this, lng(op.getHumanName()),
                        ConnectionToServer.getConnection().stored(documentClass));
                if (chosen == null) return null;
                doc.load(chosen);
            }
            String pkg = documentClass.substring(0, documentClass.lastIndexOf('.'));
            String name = dc.getSimpleName().substring(2);
            Object rules = Class.forName(pkg + ".client.DC_" + name).getDeclaredConstructor().newInstance();
            Class<?> vdClass = Class.forName(pkg + ".client.VD_" + name);
            VisualDocument vd = (VisualDocument) vdClass.getDeclaredConstructor().newInstance();
            vd.setDocument(doc);
            initRules(rules, doc, null);
            initRules(rules, doc, vd);
            vd.initializeForms();
            vd.startRules();
            doc.fire(new KernelEvent(doc, KernelEventConstants.GUI_DOCUMENT_INIT));
            DocumentWindow w = new DocumentWindow(vd, op, chosen);
            windows.put(doc, w);
            desktop.add(w);
            java.awt.Dimension room = desktop.getSize().height > 0 ? desktop.getSize() : new java.awt.Dimension(1180, 780);
            int scroll = w.getHeight() > room.height ? 20 : 0;
            w.setSize(Math.min(w.getWidth() + scroll, room.width), Math.min(w.getHeight(), room.height));
            w.setVisible(true);
            w.setSelected(true);
            doc.fire(new KernelEvent(doc, KernelEventConstants.GUI_PAGE_GAIN_FOCUS));
            return doc;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void initRules(Object rules, Document doc, VisualDocument vd) throws Exception {
        for (Method m : rules.getClass().getDeclaredMethods())
            if (m.getName().equals("initRules") && m.getParameterCount() == (vd == null ? 1 : 2)) {
                m.setAccessible(true);
                if (vd == null) m.invoke(rules, doc);
                else m.invoke(rules, doc, vd);
            }
    }

    public List<DocumentWindow> getDocumentWindows() {
        return new ArrayList<>(windows.values());
    }

    public void close(Document doc) {
        DocumentWindow w = windows.remove(doc);
        if (w != null) SwingUtilities.invokeLater(w::dispose);
    }

    public void start(Document from, String documentClassName, String operationName) {
        SwingUtilities.invokeLater(() -> start(documentClassName, operationName));
    }
}
