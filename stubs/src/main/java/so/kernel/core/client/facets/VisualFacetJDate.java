/* Stand-in for the framework's date facet (outside code, written from its callers). */
package so.kernel.core.client.facets;

import java.text.Format;

import javax.swing.JTextField;

import so.kernel.core.Data;

/** Shows dates as text with a date format. */
public class VisualFacetJDate extends VisualFacetJTextField {
    public VisualFacetJDate(Data d, JTextField tf, Format format) {
        super(d, tf, format);
    }
}
