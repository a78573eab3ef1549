/* Stand-in for the framework's text facet (outside code, written from its callers). */
package so.kernel.core.client.facets;

import java.text.Format;
import java.text.ParseException;

import javax.swing.JTextField;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

/** Shows values as text, through a format when it has one; as a table's cell facet it renders and edits a column. */
public class VisualFacetJTextField implements VisualFacet {
    private final Data data;
    final JTextField textField;
    private final Format format;

    public VisualFacetJTextField(Data d, JTextField tf) {
        this(d, tf, null);
    }

    VisualFacetJTextField(Data d, JTextField tf, Format format) {
        this.data = d;
        this.textField = tf;
        this.format = format;
    }

    public DataField getDataField() {
        return data instanceof DataField ? (DataField) data : null;
    }

    /** The value as shown: formatted, or as it is when the format does not take it (stand-in helper). */
    public String text(Object value) {
        if (value == null) return "";
        if (format != null) {
            try {
                return format.format(value);
            } catch (IllegalArgumentException e) {
                // not of the format's kind: shown as it is
            }
        }
        return value.toString();
    }

    /** The value of a text typed in (null when empty); throws when the format cannot read it (stand-in helper). */
    public Object value(String text) throws ParseException {
        if (text == null || text.trim().isEmpty()) return null;
        return format == null ? text : format.parseObject(text.trim());
    }
}
