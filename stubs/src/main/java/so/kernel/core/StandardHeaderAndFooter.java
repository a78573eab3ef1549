/* Stand-in for the framework's page header and footer (outside code, written from its callers). */
package so.kernel.core;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

/** Draws a page's header (the text under a coloured line) and its footer. */
public class StandardHeaderAndFooter {
    protected Color headerColor = new Color(0, 70, 140);

    public StandardHeaderAndFooter() {
    }

    public void addHeader(PrintablePage page, String headerStr, ImageIcon icon) {
        page.addHorizontalLine(0.2d, 2.0f, headerColor);
        page.addString(10d, 28d, headerStr, new Font("Serif", Font.BOLD, 12));
        page.setY1(page.getY1() + 40d);
    }

    void addFooter(PrintablePage page, String footer, int pageNo) {
        double bottom = page.getPageFormat().getImageableHeight() - 10d;
        Font f = new Font("Serif", Font.ITALIC, 8);
        page.addPointString(0, bottom, footer, f);
        page.addPointString(page.getPageFormat().getImageableWidth() - 40d, bottom, "- " + pageNo + " -", f);
    }
}
