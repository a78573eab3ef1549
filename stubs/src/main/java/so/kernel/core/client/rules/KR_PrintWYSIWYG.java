/* Stand-in for the framework's KR_PrintWYSIWYG (outside code, written from its callers). */
package so.kernel.core.client.rules;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.PrintPreview;
import so.kernel.core.Rule;

/** On its event, prints the selected page of the visual document as it is shown, scaled to fit an A4 page. */
public class KR_PrintWYSIWYG extends Rule {
    private static final long serialVersionUID = 1L;

    private final transient VisualDocument vd;

    public KR_PrintWYSIWYG(VisualDocument vd) {
        this.vd = vd;
    }

    protected void apply(KernelEvent e) {
        VisualForm form = vd.getSelectedForm();
        VisualPage page = form == null ? null : form.getSelectedPage();
        if (page == null) return;
        if (page.getWidth() == 0 || page.getHeight() == 0) page.setSize(page.getPreferredSize());
        Printable shown = (g, pf, index) -> {
            Dimension d = page.getSize();
            double s = Math.min(1d, Math.min(pf.getImageableWidth() / d.width, pf.getImageableHeight() / d.height));
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(pf.getImageableX(), pf.getImageableY());
            g2.scale(s, s);
            page.printAll(g2);
            g2.dispose();
            return Printable.PAGE_EXISTS;
        };
        PageFormat pf = PrintPreview.a4();
        Frame owner = null;
        for (Frame f : Frame.getFrames()) if (f.isShowing()) owner = f;
        String title = vd.getTitle() == null || vd.getTitle().isEmpty() ? vd.getDocument().getDescription() : vd.getTitle();
        new PrintPreview(owner, title, List.of(shown), pf).setVisible(true);
    }
}
