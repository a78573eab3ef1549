/* Stand-in for the framework's printable page (outside code, written from its callers). */
package so.kernel.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ImageIcon;

/** A page that records what is drawn on it (in points, or in cm after setCmUnit) and prints it. */
public class PrintablePage implements Printable {
    private static final double CM = 72d / 2.54d;

    private final PageFormat format;
    private final List<Consumer<Graphics2D>> drawing = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private double unit = 1d;
    private double y1;

    public PrintablePage(PageFormat pf, String header, ImageIcon icon, String footer, int pageNo,
                         StandardHeaderAndFooter hf) {
        this.format = pf;
        hf.addHeader(this, header, icon);
        hf.addFooter(this, footer, pageNo);
    }

    public PrintablePage(PageFormat pf, String header, ImageIcon icon, String footer, int pageNo) {
        this(pf, header, icon, footer, pageNo, new StandardHeaderAndFooter());
    }

    public void setCmUnit() {
        unit = CM;
    }

    public void setY1(double y) {
        y1 = y;
    }

    public double getY1() {
        return y1;
    }

    public double getPrintableHeight() {
        return format.getImageableHeight() / unit - y1 - 1.5d * CM / unit;
    }

    public boolean isOrientationLandscape() {
        return format.getOrientation() == PageFormat.LANDSCAPE;
    }

    public void addString(double x, double y, String text, Font f) {
        final float px = (float) (x * unit);
        final float py = (float) ((y + y1) * unit);
        texts.add(text);
        drawing.add(g -> {
            g.setFont(f);
            g.setColor(Color.black);
            if (text != null && !text.isEmpty()) g.drawString(text, px, py);
        });
    }

    /** Draws text at a place given in points from the page's printable corner. */
    void addPointString(double x, double y, String text, Font f) {
        double u = unit, top = y1;
        unit = 1d;
        y1 = 0;
        addString(x, y, text, f);
        unit = u;
        y1 = top;
    }

    public void addRoundRectangle(double x, double y, double w, double h, Color c) {
        final RoundRectangle2D r = new RoundRectangle2D.Double(x * unit, (y + y1) * unit, w * unit, h * unit, 6, 6);
        drawing.add(g -> {
            g.setColor(c);
            g.fill(r);
        });
    }

    public void addHorizontalLine(double y, float width, Color c) {
        final double py = (y + y1) * unit;
        drawing.add(g -> {
            g.setColor(c);
            g.setStroke(new BasicStroke(width));
            g.draw(new Line2D.Double(0, py, format.getImageableWidth(), py));
        });
    }

    /** The texts drawn on the page, in order. */
    public List<String> getTexts() {
        return texts;
    }

    public PageFormat getPageFormat() {
        return format;
    }

    public int print(Graphics graphics, PageFormat pf, int pageIndex) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(pf.getImageableX(), pf.getImageableY());
        for (Consumer<Graphics2D> d : drawing) d.accept(g);
        g.dispose();
        return PAGE_EXISTS;
    }
}
