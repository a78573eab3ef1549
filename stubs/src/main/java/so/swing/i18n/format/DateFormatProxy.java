/* Stand-in for the framework's date format proxy (outside code, written from its callers). */
package so.swing.i18n.format;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/** A format that hands on to a DateFormat. */
public class DateFormatProxy extends Format {
    private static final long serialVersionUID = 1L;

    private final DateFormat dateFormat;

    public DateFormatProxy(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
        dateFormat.setLenient(false);
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public StringBuffer format(Object obj, StringBuffer to, FieldPosition pos) {
        return dateFormat.format(obj, to, pos);
    }

    public Object parseObject(String source, ParsePosition pos) {
        return dateFormat.parseObject(source, pos);
    }
}
