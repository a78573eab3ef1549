/* Stand-in for the framework's BigDecimalFormat (outside code, written from its callers). */
package un.kernel.core.client.format;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Locale;

/** Formats numbers (and numeric text) with a DecimalFormat pattern such as "###0.00"; parses to BigDecimal. */
public class BigDecimalFormat extends Format {
    private static final long serialVersionUID = 1L;

    private final DecimalFormat format;

    public BigDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setParseBigDecimal(true);
    }

    public StringBuffer format(Object obj, StringBuffer to, FieldPosition pos) {
        if (obj instanceof String) {
            String s = ((String) obj).trim();
            if (s.isEmpty()) return to;
            try {
                obj = new BigDecimal(s);
            } catch (NumberFormatException e) {
                return to.append(s);
            }
        }
        return format.format(obj, to, pos);
    }

    public Object parseObject(String source, ParsePosition pos) {
        return format.parse(source, pos);
    }
}
