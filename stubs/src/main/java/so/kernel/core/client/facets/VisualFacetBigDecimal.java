/* Stand-in for the framework's amount facet (outside code, written from its callers). */
package so.kernel.core.client.facets;

import java.text.Format;

import javax.swing.JTextField;

import so.kernel.core.Data;

/** Shows amounts as text with a number format (a BigDecimalFormat). */
public class VisualFacetBigDecimal extends VisualFacetJTextField {
    public VisualFacetBigDecimal(Data d, JTextField tf, Format format) {
        super(d, tf, format);
        tf.setHorizontalAlignment(JTextField.RIGHT);
    }
}
