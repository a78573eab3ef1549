/* Stand-in for the framework's printable document (outside code, written from its callers). */
package so.kernel.core;

import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/** A printout of a document: it lays out pages and appends them to the print job. */
public abstract class PrintableDocument {
    private final List<PrintablePage> pages = new ArrayList<>();

    public abstract void preparePrintedDocument(Document doc, PageFormat pf);

    public abstract int getNumberOfPages(Document doc, PageFormat pf);

    public abstract String getJobName(Document doc);

    protected void append(PrintablePage page, PageFormat pf) {
        pages.add(page);
    }

    /** Lays the document out afresh and returns its pages. */
    public List<PrintablePage> layout(Document doc, PageFormat pf) {
        pages.clear();
        preparePrintedDocument(doc, pf);
        return new ArrayList<>(pages);
    }
}
