/* Stand-in for the framework's finder (outside code, written from its callers). */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.swing.KOptionPane;

/** Lists the stored documents of a class (their first filled fields) and lets the user pick one. */
public class Finder extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JTable table;
    private Document chosen;

    private Finder(JFrame owner, String title, List<Document> docs) {
        super(owner, DesktopMain.lng("Find") + " - " + title, true);
        List<String> paths = new ArrayList<>();
        for (Document d : docs) paths(d.ds("normal"), "", d, paths);
        if (paths.size() > 8) paths = paths.subList(0, 8);
        DefaultTableModel model = new DefaultTableModel(paths.toArray(), 0) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        for (Document d : docs) {
            Object[] row = new Object[paths.size()];
            for (int i = 0; i < row.length; i++) {
                Data f = d.ds("normal").getData(paths.get(i));
                row[i] = f instanceof DataField ? ((DataField) f).getString("") : "";
            }
            model.addRow(row);
        }
        table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (!docs.isEmpty()) table.setRowSelectionInterval(0, 0);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) pick(docs);
            }
        });
        JButton select = new JButton(DesktopMain.lng("Select"));
        select.addActionListener(e -> pick(docs));
        JButton cancel = new JButton(DesktopMain.lng("Cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(select);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(700, 320);
        setLocationRelativeTo(owner);
    }

    private static void paths(DataSet s, String prefix, Document d, List<String> out) {
        for (Data c : s.children()) {
            if (c instanceof DataField && ((DataField) c).getContent() != null && !out.contains(prefix + c.getName()))
                out.add(prefix + c.getName());
            else if (c instanceof DataSet && !(c instanceof so.kernel.core.SubDataSet))
                paths((DataSet) c, prefix + c.getName() + ".", d, out);
        }
    }

    private void pick(List<Document> docs) {
        int r = table.getSelectedRow();
        if (r >= 0) chosen = docs.get(r);
        dispose();
    }

    /** The stored document the user picked, or null. */
    public static Document choose(JFrame owner, String title, List<Document> docs) {
        if (docs.isEmpty()) {
            KOptionPane.showMessageDialog(owner, DesktopMain.lng("No document found"));
            return null;
        }
        Finder f = new Finder(owner, title, docs);
        f.setVisible(true);
        return f.chosen;
    }
}
