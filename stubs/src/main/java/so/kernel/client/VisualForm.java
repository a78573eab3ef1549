/* Stand-in for the framework's visual form (outside code, written from its callers). */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;

/** A form of a visual document: its pages, in a tabbed pane when more than one is shown. */
public class VisualForm extends JPanel {
    private static final long serialVersionUID = 1L;

    VisualDocument visualDocument;
    private final List<VisualPage> pages = new ArrayList<>();
    private final JTabbedPane tabs = new JTabbedPane();

    public VisualForm() {
        super(new BorderLayout());
    }

    public void addPage(VisualPage p) {
        p.form = this;
        pages.add(p);
        removeAll();
        tabs.removeAll();
        if (pages.size() > 1 || isTabbedPaneAlwaysVisible()) {
            for (VisualPage q : pages) tabs.addTab(q.getName() == null ? getName() : q.getName(), new JScrollPane(q));
            add(tabs, BorderLayout.CENTER);
        } else {
            add(new JScrollPane(p), BorderLayout.CENTER);
        }
        if (getDocument() != null) p.initVisualPage();
    }

    public VisualPage getSelectedPage() {
        if (pages.isEmpty()) return null;
        return pages.size() == 1 ? pages.get(0) : pages.get(Math.max(0, tabs.getSelectedIndex()));
    }

    public VisualPage getVisualPageAt(int i) {
        return pages.get(i);
    }

    public List<VisualPage> getPages() {
        return pages;
    }

    public Document getDocument() {
        return visualDocument == null ? null : visualDocument.getDocument();
    }

    public VisualDocument getVisualDocument() {
        return visualDocument;
    }

    public void initializePages() {
    }

    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }
}
