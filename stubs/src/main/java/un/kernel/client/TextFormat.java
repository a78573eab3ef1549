/* Stand-in for the framework's text input formats (outside code, written from its callers). */
package un.kernel.client;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A text format code: letters then the greatest length (N4, UN1, AN35, UX17, X110*3*35 ...).
 * A leading U forces upper case; N alone allows digits only (UN: upper-case letters and digits). Named codes (AccHolCod, DecCod,
 * CmpCod) are upper-case codes of at most 17 characters.
 */
public class TextFormat extends Format {
    private static final long serialVersionUID = 1L;

    public final int length;
    public final boolean upper;
    public final boolean digits;

    public TextFormat(String code) {
        String c = code == null ? "X" : code.trim();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^([A-Z]+)(\\d+)").matcher(c);
        if (m.find()) {
            String letters = m.group(1);
            length = Integer.parseInt(m.group(2));
            upper = letters.startsWith("U");
            digits = letters.equals("N");
        } else {
            length = c.endsWith("Cod") ? 17 : Integer.MAX_VALUE;
            upper = c.endsWith("Cod");
            digits = false;
        }
    }

    /** The text as this format keeps it: cut to the length, upper-cased, digits only. */
    public String clean(String text) {
        String t = upper ? text.toUpperCase() : text;
        if (digits) t = t.replaceAll("\\D", "");
        return t.length() > length ? t.substring(0, length) : t;
    }

    public StringBuffer format(Object obj, StringBuffer to, FieldPosition pos) {
        return to.append(obj == null ? "" : obj.toString());
    }

    public Object parseObject(String source, ParsePosition pos) {
        pos.setIndex(source.length());
        String t = clean(source.trim());
        return t.isEmpty() ? null : t;
    }
}
