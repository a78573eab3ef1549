/* Stand-in for the framework's format dictionary (outside code, written from its callers). */
package un.kernel.client;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

import so.swing.i18n.format.DateFormatProxy;

/** The named formats: numeric (NMU, FMU, currency patterns), dates, and lookups. */
public class FormatDictionary {
    private static final FormatDictionary INSTANCE = new FormatDictionary();

    public static FormatDictionary getInstance() {
        return INSTANCE;
    }

    /** NMU / FMU: amounts with two decimals; otherwise a currency pattern such as "@#,,##0..00". */
    public DecimalFormat getNumericFormat(String code) {
        String pattern = "NMU".equals(code) || "FMU".equals(code) || code == null ? "#,##0.00"
                : code.replace("@", "").replace(",,", ",").replace("..", ".");
        DecimalFormat f = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        f.setParseBigDecimal(false);
        return f;
    }

    /** As the numeric format, refusing negative numbers. */
    public DecimalFormat getPositiveFormat(String code) {
        DecimalFormat base = getNumericFormat(code);
        return new DecimalFormat(base.toPattern(), DecimalFormatSymbols.getInstance(Locale.US)) {
            private static final long serialVersionUID = 1L;

            public Number parse(String text, ParsePosition pos) {
                Number n = super.parse(text, pos);
                if (n != null && n.doubleValue() < 0) {
                    pos.setErrorIndex(0);
                    pos.setIndex(0);
                    return null;
                }
                return n;
            }
        };
    }

    /** "Date" (dd/MM/yyyy) or "Time" (HH:mm:ss). */
    public Format getDateFormat(String code) {
        return new DateFormatProxy(new SimpleDateFormat("Time".equals(code) ? "HH:mm:ss" : "dd/MM/yyyy"));
    }

    /** A named lookup (X_CODNAM, X_NAM) or a literal spec "COL [*] width; COL [*] width". */
    public LookupFormat getLookupFormat(String spec) {
        if (spec.matches("[A-Z]+_CODNAM")) {
            String t = spec.substring(0, spec.indexOf('_'));
            return new LookupFormat(t + "_COD * 75; " + t + "_NAM 300");
        }
        if (spec.matches("[A-Z]+_NAM")) return new LookupFormat(spec + " * 300");
        return new LookupFormat(spec);
    }
}
