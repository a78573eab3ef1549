/* Part of the application-server stand-in: the PDFs the server draws for printouts. */
package appserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/** Draws lines of text as A4 PDF pages (Helvetica, a bold title on each page), or printed pages as images, and zips a PDF for the client. */
public class Pdf {
    private static final float MARGIN = 50, LEADING = 14, SIZE = 10;

    /** A PDF with the title and the lines, as many pages as they need. */
    public static byte[] pdf(String title, List<String> lines) {
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        int perPage = (int) ((PDRectangle.A4.getHeight() - 2 * MARGIN) / LEADING) - 2;
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            int i = 0;
            do {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setLeading(LEADING);
                    cs.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN);
                    cs.setFont(bold, SIZE + 4);
                    cs.showText(clean(title));
                    cs.newLine();
                    cs.newLine();
                    cs.setFont(font, SIZE);
                    for (int n = 0; n < perPage && i < lines.size(); n++, i++) {
                        cs.showText(clean(lines.get(i)));
                        cs.newLine();
                    }
                    cs.endText();
                }
            } while (i < lines.size());
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PDF of printed pages (a P_ printout laid out): each page drawn to an image at 144 dpi, one PDF page each. */
    public static byte[] printed(List<? extends Printable> pages, PageFormat format) {
        float w = (float) format.getWidth(), h = (float) format.getHeight();
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (Printable p : pages) {
                BufferedImage img = new BufferedImage(Math.round(2 * w), Math.round(2 * h), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.white);
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.scale(2, 2);
                p.print(g, format, 0);
                g.dispose();
                PDPage page = new PDPage(new PDRectangle(w, h));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, img), 0, 0, w, h);
                }
            }
            doc.save(out);
            return out.toByteArray();
        } catch (IOException | PrinterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A ZIP holding the PDF as its one entry "document.pdf". */
    public static byte[] zipped(byte[] pdf) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("document.pdf"));
            zip.write(pdf);
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The text without characters Helvetica (WinAnsi) cannot show. */
    private static String clean(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray())
            b.append(c == '\t' ? ' ' : c < 32 || (c >= 127 && c < 160) || c > 255 ? '?' : c);
        return b.toString();
    }
}
