/* Stand-in for the framework's AWUtil (outside code, written from its callers). */
package un.kernel.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.kernel.core.DataField;

/** Small helpers of the accounts client: amounts as formatted, declaration model and references, server dates. */
public class AWUtil {

    /** v rounded as f renders it (formatted with f, then parsed back). */
    public static double formatDouble(double v, DecimalFormat f) {
        try {
            return f.parse(f.format(v)).doubleValue();
        } catch (ParseException e) {
            return v;
        }
    }

    public static String formatDoubleToString(double v, DecimalFormat f) {
        return f.format(v);
    }

    /**
     * The declaration model (box 1): the declaration type followed by the procedure code, both
     * trimmed, upper case, cut to len characters (chosen from the callers: "IM" and "4" give "IM4").
     */
    public static String getModel(String typeDecl, String typeProc, int len) {
        String m = ((typeDecl == null ? "" : typeDecl.trim()) + (typeProc == null ? "" : typeProc.trim())).toUpperCase();
        return m.length() > len ? m.substring(0, len) : m;
    }

    /** The declarant's reference number as shown: trimmed, upper case (chosen; "" for null). */
    public static String getRefNbr(String s) {
        return s == null ? "" : s.trim().toUpperCase();
    }

    /**
     * A date sent by the server engine as text. Chosen: "yyyy-MM-dd" (optionally followed by a
     * time, which is dropped), else "dd/MM/yyyy", else "yyyyMMdd"; null when empty or unreadable.
     */
    public static Date dateFromEngine(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim();
        for (String p : new String[] {"yyyy-MM-dd", "dd/MM/yyyy", "yyyyMMdd"}) {
            String v = p.equals("yyyy-MM-dd") && t.length() > 10 ? t.substring(0, 10) : t;
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            try {
                if (v.length() == p.length()) return f.parse(v);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** Sets the number written in v into f: empty gives 0; grouping commas are ignored. */
    public static void setDoubleField(DataField f, String v) {
        String t = v == null ? "" : v.trim().replace(",", "");
        f.setDouble(t.isEmpty() ? 0d : Double.parseDouble(t));
    }
}
