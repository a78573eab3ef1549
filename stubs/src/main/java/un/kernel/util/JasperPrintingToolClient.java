/* Stand-in for the framework's JasperPrintingToolClient (outside code, written from its callers). */
package un.kernel.util;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import so.kernel.core.PrintPreview;

/** Shows the PDFs the server draws: a "printing" notice while it works, then the pages in a print preview. */
public class JasperPrintingToolClient {
    private static final Map<Integer, JDialog> NOTICES = new HashMap<>();
    private static int lastId;

    /** Shows a "Printing ..." notice (none when headless) and returns its id. */
    public static synchronized int startPrintDialog() {
        int id = ++lastId;
        if (!GraphicsEnvironment.isHeadless()) {
            JDialog d = new JDialog(owner(), "Printing", false);
            d.getContentPane().add(new JLabel("Printing ...", SwingConstants.CENTER));
            d.setSize(240, 90);
            d.setLocationRelativeTo(d.getOwner());
            d.setVisible(true);
            NOTICES.put(id, d);
        }
        return id;
    }

    /** Closes the notice; closing it again does nothing. */
    public static synchronized void endPrintDialog(int id) {
        JDialog d = NOTICES.remove(id);
        if (d != null) d.dispose();
    }

    /** Unzips the PDF (a ZIP with one entry) and shows its pages in a print preview. */
    public static void showZippedPDFPrint(byte[] zipped) {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zipped))) {
            if (zip.getNextEntry() == null) throw new IOException("empty ZIP");
            List<Printable> pages = new ArrayList<>();
            try (PDDocument pdf = Loader.loadPDF(zip.readAllBytes())) {
                PDFRenderer renderer = new PDFRenderer(pdf);
                for (int i = 0; i < pdf.getNumberOfPages(); i++) pages.add(page(renderer.renderImageWithDPI(i, 144)));
            }
            new PrintPreview(owner(), "PDF", pages, PrintPreview.a4()).setVisible(true);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot show the PDF: " + e.getMessage(), e);
        }
    }

    /** A rendered page image, scaled to fit the paper (the PDF page holds its own margins). */
    private static Printable page(BufferedImage img) {
        return (g, pf, index) -> {
            double s = Math.min(pf.getWidth() / img.getWidth(), pf.getHeight() / img.getHeight());
            g.drawImage(img, 0, 0, (int) (img.getWidth() * s), (int) (img.getHeight() * s), null);
            return Printable.PAGE_EXISTS;
        };
    }

    private static Frame owner() {
        Frame owner = null;
        for (Frame f : Frame.getFrames()) if (f.isShowing()) owner = f;
        return owner;
    }
}
