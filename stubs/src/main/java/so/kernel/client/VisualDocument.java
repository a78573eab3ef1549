/* Stand-in for the framework's visual document (outside code, written from its callers). */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;

/** The screen of a document: its forms, one tab each (no tabs while one form is shown). */
public class VisualDocument extends JPanel {
    private static final long serialVersionUID = 1L;

    public JMenu jMenuAction = new JMenu("Action");
    private final List<VisualForm> forms = new ArrayList<>();
    private final List<VisualForm> hidden = new ArrayList<>();
    private final JTabbedPane tabs = new JTabbedPane();
    private Document document;
    private String title = "";

    public VisualDocument() {
        super(new BorderLayout());
        tabs.addChangeListener(e -> {
            if (document != null && tabs.getSelectedIndex() >= 0 && isShowing())
                document.fire(new so.kernel.core.KernelEvent(document, so.kernel.core.KernelEventConstants.GUI_PAGE_GAIN_FOCUS));
        });
    }

    public void setTitle(String t) {
        String old = title;
        title = t;
        firePropertyChange("title", old, t);
    }

    public String getTitle() {
        return title;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document doc) {
        document = doc;
    }

    public void addForm(VisualForm f) {
        f.visualDocument = this;
        forms.add(f);
        f.initializePages();
        layoutForms();
    }

    public List<VisualForm> getForms() {
        return forms;
    }

    public VisualForm getSelectedForm() {
        List<VisualForm> shown = shown();
        if (shown.isEmpty()) return null;
        if (shown.size() == 1) return shown.get(0);
        return shown.get(Math.max(0, tabs.getSelectedIndex()));
    }

    public VisualForm getForm(String name) {
        for (VisualForm f : forms) if (name.equals(f.getName())) return f;
        return null;
    }

    public void setFormVisible(String name, boolean show) {
        VisualForm f = getForm(name);
        if (f == null) return;
        hidden.remove(f);
        if (!show) hidden.add(f);
        layoutForms();
    }

    private List<VisualForm> shown() {
        List<VisualForm> out = new ArrayList<>(forms);
        out.removeAll(hidden);
        return out;
    }

    private void layoutForms() {
        removeAll();
        tabs.removeAll();
        List<VisualForm> shown = shown();
        if (shown.size() == 1) add(shown.get(0), BorderLayout.CENTER);
        else {
            for (VisualForm f : shown) tabs.addTab(f.getName(), f);
            add(tabs, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public void initializeForms() {
    }

    protected void initRules() {
    }

    /** Runs initRules once the window exists (called by the desktop). */
    void startRules() {
        initRules();
    }
}
