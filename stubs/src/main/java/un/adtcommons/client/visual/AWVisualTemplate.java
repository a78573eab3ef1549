/* Stand-in for the framework's page template (outside code, written from its callers). */
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.LookupTable;
import so.kernel.core.VisualFacet;
import un.adtcommons.client.swing.models.RestrictHTComboBoxModelMultipleData;
import un.kernel.client.FormatDictionary;
import un.kernel.client.TextFormat;

/**
 * A page laid out at absolute places: labels, group boxes, a title stripe, and ElfFields bound to
 * the document's fields by the addFacet* calls.
 */
public class AWVisualTemplate extends KVisualPage {
    private static final long serialVersionUID = 1L;

    protected ElfField.Pool elfFieldPool = new ElfField.Pool();
    private final List<ElfFacet> facets = new ArrayList<>();

    public AWVisualTemplate(String module, int width, int height) {
        setLayout(null);
        setPreferredSize(new Dimension(width, height));
    }

    public void initVisualControlsI18n() {
        initVisualControls();
    }

    public void initVisualControls() {
    }

    public void initFacets() {
    }

    public void initRules() {
    }

    public void initVisualPage() {
        initFacets();
        initRules();
    }

    public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
        JLabel l = new JLabel(" " + title);
        l.setOpaque(true);
        l.setBackground(new Color(0, 70, 140));
        l.setForeground(Color.white);
        l.setFont(getDefaultJLabelFont().deriveFont(Font.BOLD, 14f));
        add(x, y, w, h, l);
    }

    public void addTitledBorder(int x, int y, int w, int h, String title) {
        JPanel box = new JPanel();
        box.setOpaque(false);
        box.setBorder(BorderFactory.createTitledBorder(title));
        add(x, y, w, h, box);
        setComponentZOrder(box, getComponentCount() - 1);
    }

    public void add(int x, int y, int w, int h, String text) {
        JLabel l = new JLabel(text);
        l.setFont(getDefaultJLabelFont());
        add(x, y, w, h, l);
    }

    public void add(int x, int y, int w, int h, Component c, String name) {
        c.setName(name);
        if (c instanceof JComponent) ((JComponent) c).setToolTipText(name);
        if (c instanceof javax.swing.JToggleButton && ((javax.swing.JToggleButton) c).getText().isEmpty())
            ((javax.swing.JToggleButton) c).setText(name); // a radio or check box shows its description
        add(x, y, w, h, c);
    }

    public void add(int x, int y, int w, int h, Component c) {
        c.setBounds(x, y, w, h);
        if (c.getParent() != this) add(c);
    }

    public DataField de(String name) {
        return getDocument().de(name);
    }

    public DataSet ds(String name) {
        return getDocument().ds(name);
    }

    public Font getDefaultJLabelFont() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    public Font getDefaultJTextFieldFont() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    public void addVisualFacet(VisualFacet f) {
    }

    /** Takes into the document what the user typed and has not yet committed. */
    public void commitEdits() {
        for (ElfFacet f : new ArrayList<>(facets)) f.commit();
    }

    public void focusFirstComponent() {
        for (ElfFacet f : facets)
            if (f.getElfField().getEditor().isEnabled()) {
                elfFocusRequest(f.getElfField());
                return;
            }
    }

    public void elfFocusRequest(ElfField f) {
        f.requestFocus();
    }

    public void elfFocusRequest(ElfField f, boolean mouse) {
        f.requestFocus();
    }

    private void bind(ElfField f, DataField d, ElfFacet.Kind kind, Format fmt) {
        new ElfFacet(f, d, kind, fmt, facets).bind();
    }

    public void addFacetText(ElfField f, DataField d, String fmt) {
        bind(f, d, ElfFacet.Kind.TEXT, new TextFormat(fmt));
    }

    public void addFacetTextHistory(ElfField f, DataField d, String fmt, String histKey) {
        addFacetText(f, d, fmt);
    }

    public void addFacetNumeric(ElfField f, DataField d, String fmt) {
        bind(f, d, ElfFacet.Kind.NUMERIC, FormatDictionary.getInstance().getNumericFormat(fmt));
    }

    public void addFacetNumericPositive(ElfField f, DataField d, String fmt) {
        bind(f, d, ElfFacet.Kind.NUMERIC, FormatDictionary.getInstance().getPositiveFormat(fmt));
    }

    public void addFacetDate(ElfField f, DataField d, String fmt) {
        bind(f, d, ElfFacet.Kind.DATE, FormatDictionary.getInstance().getDateFormat(fmt));
    }

    public void addFacetMemo(ElfField f, DataField d, String fmt) {
        bind(f, d, ElfFacet.Kind.MEMO, new TextFormat(fmt));
    }

    public void addFacetMemo(ElfField f, DataField d) {
        bind(f, d, ElfFacet.Kind.MEMO, new TextFormat(null));
    }

    public void addFacetLabel(ElfField f, DataField d) {
        bind(f, d, ElfFacet.Kind.LABEL, new TextFormat(null));
    }

    public void addFacetCheckBox(ElfField f, DataField d) {
        bind(f, d, ElfFacet.Kind.CHECK, null);
    }

    public void addFacetHistorize(ElfField f, DataField d, LookupTable table, String lookupFmt) {
        new ElfFacet(f, d, ElfFacet.Kind.LOOKUP, null, facets)
                .lookup(table, FormatDictionary.getInstance().getLookupFormat(lookupFmt), null, null).bind();
    }

    public void addFacetHistorizeRestrictedMultipleData(ElfField f, DataField d,
            RestrictHTComboBoxModelMultipleData model, String lookupFmt, String hist) {
        new ElfFacet(f, d, ElfFacet.Kind.LOOKUP, null, facets)
                .lookup(model.getTable(), FormatDictionary.getInstance().getLookupFormat(lookupFmt),
                        model.getKeyColumn(), model.getRows()).bind();
    }

}
