/* Stand-in for the framework's print preview (outside code, written from its callers). */
package so.kernel.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A window showing printed pages, from which the user can send them to a printer. */
public class PrintPreview extends JDialog {
    private static final long serialVersionUID = 1L;

    /** The previews opened so far, newest last. */
    public static final List<PrintPreview> opened = new ArrayList<>();

    private final List<Printable> pages;
    private final PageFormat format;

    /** An A4 portrait page with 1 cm margins. */
    public static PageFormat a4() {
        Paper paper = new Paper();
        double cm = 72d / 2.54d;
        paper.setSize(21 * cm, 29.7 * cm);
        paper.setImageableArea(cm, cm, 19 * cm, 27.7 * cm);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        return pf;
    }

    public PrintPreview(Frame owner, String title, List<? extends Printable> pages, PageFormat format) {
        super(owner, title, false);
        this.pages = new ArrayList<>(pages);
        this.format = format;
        opened.add(this);
        JPanel sheets = new JPanel();
        sheets.setLayout(new BoxLayout(sheets, BoxLayout.Y_AXIS));
        for (int i = 0; i < pages.size(); i++) sheets.add(new JLabel(new ImageIcon(render(i))));
        JButton print = new JButton("Print");
        print.addActionListener(e -> print());
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(print);
        buttons.add(close);
        getContentPane().add(new JScrollPane(sheets), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(640, 760);
        setLocationRelativeTo(owner);
    }

    public List<Printable> getPages() {
        return pages;
    }

    /** Page i drawn on white paper. */
    public BufferedImage render(int i) {
        BufferedImage img = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        try {
            pages.get(i).print(g, format, 0);
        } catch (PrinterException e) {
            throw new IllegalStateException(e);
        }
        g.dispose();
        return img;
    }

    private void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        Book book = new Book();
        for (Printable p : pages) book.append(p, format);
        job.setPageable(book);
        try {
            if (!GraphicsEnvironment.isHeadless() && job.printDialog()) job.print();
        } catch (PrinterException e) {
            javax.swing.JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
}
