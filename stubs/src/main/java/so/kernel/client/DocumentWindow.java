/* Stand-in for the framework's document window (outside code, written from its callers). */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;
import un.adtcommons.client.visual.AWVisualTemplate;

/** The window of one document: its screen, one button per final action, Close, and a status line. */
public class DocumentWindow extends JInternalFrame {
    private static final long serialVersionUID = 1L;

    private final VisualDocument vd;
    private final Document doc;
    private final Document chosen;
    private final JLabel status = new JLabel(" ");

    public DocumentWindow(VisualDocument vd, Operation op, Document chosen) {
        super(vd.getTitle() + " - " + DesktopMain.lng(op.getHumanName()), true, true, true, true);
        this.vd = vd;
        this.doc = vd.getDocument();
        this.chosen = chosen;
        vd.addPropertyChangeListener("title", e -> setTitle(vd.getTitle()));
        if (vd.jMenuAction.getItemCount() > 0) {
            JMenuBar bar = new JMenuBar();
            bar.add(vd.jMenuAction);
            setJMenuBar(bar);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (Operation action : op.getFinalActions()) {
            JButton b = new JButton(DesktopMain.lng(action.getHumanName()));
            b.addActionListener(e -> finalAction(action));
            buttons.add(b);
        }
        JButton close = new JButton(DesktopMain.lng("Close"));
        close.addActionListener(e -> doc.fire(new DoCloseEvent(doc)));
        buttons.add(close);
        status.setForeground(Color.red.darker());
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);
        getContentPane().add(vd, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                doc.fire(new DoCloseEvent(doc));
            }
        });
        pack();
    }

    public VisualDocument getVisualDocument() {
        return vd;
    }

    /** The first message the document's rules left on its fields, or blank. */
    public String getStatus() {
        return status.getText();
    }

    /**
     * A final action: the edits are taken in, DOCUMENT_VERIFY, FINAL_ACTION_REQUESTED, the server,
     * then OPERATION_DONE with its reply.
     */
    public void finalAction(Operation action) {
        for (VisualForm f : vd.getForms())
            for (VisualPage p : f.getPages()) if (p instanceof AWVisualTemplate) ((AWVisualTemplate) p).commitEdits();
        if (!doc.verify()) {
            status.setText(doc.getMessages().isEmpty() ? DesktopMain.lng("The document is not valid")
                    : doc.getMessages().get(0));
            return;
        }
        status.setText(" ");
        PrepareDocumentToSendEvent prepare = new PrepareDocumentToSendEvent(doc, action, chosen);
        doc.fire(prepare);
        if (prepare.isConsumed()) return;
        ServerEvent reply;
        try {
            reply = ConnectionToServer.getConnection().commit(doc, action);
        } catch (Exception e) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), e.getMessage(),
                    DesktopMain.lng("Error"), KOptionPane.ERROR_MESSAGE);
            return;
        }
        doc.fire(new OperationDoneEvent(doc, action, reply));
    }
}
