/* Stand-in for the framework's print rule (outside code, written from its callers). */
package so.kernel.core.rules;

import java.awt.Frame;
import java.awt.print.PageFormat;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintPreview;
import so.kernel.core.PrintableDocument;
import so.kernel.core.Rule;

/** On its event, lays the document out with its P_ printout and shows the print preview. */
public class KR_PrintDocument extends Rule {
    private static final long serialVersionUID = 1L;

    private final transient PrintableDocument printable;

    public KR_PrintDocument(PrintableDocument printable, int copies) {
        this.printable = printable;
    }

    protected void apply(KernelEvent e) {
        Document doc = e.getSource() instanceof Document ? (Document) e.getSource() : Document.dispatching;
        PageFormat pf = PrintPreview.a4();
        Frame owner = null;
        for (Frame f : Frame.getFrames()) if (f.isShowing()) owner = f;
        new PrintPreview(owner, doc.getDescription(), printable.layout(doc, pf), pf).setVisible(true);
    }
}
