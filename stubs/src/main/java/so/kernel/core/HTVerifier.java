/* Stand-in for the framework's lookup-table verifier (outside code, written from its callers). */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** Reads the lookup tables the server holds: the rows valid at a date whose key columns match. */
public class HTVerifier {

    public static class HTVerifierFactory {
        private static final HTVerifierFactory CURRENT = new HTVerifierFactory();

        public static HTVerifierFactory getCurrentFactory() {
            return CURRENT;
        }

        public HTVerifier getVerifier(Document doc) {
            return new HTVerifier();
        }
    }

    public Iterator find(String table, Date date, String resultColumn, String keyColumn, String keyValue) {
        LookupTable t = new LookupTable(table, 0);
        int result = t.indexOf(resultColumn);
        List<Object> out = new ArrayList<>();
        for (String[] row : matching(t, date, new String[] {keyColumn}, new Object[] {keyValue}))
            out.add(t.value(row, result));
        return out.iterator();
    }

    public boolean contains(String table, Date date, String keyColumn, String keyValue) {
        return contains(table, date, new String[] {keyColumn}, new Object[] {keyValue});
    }

    public boolean contains(String table, Date date, String[] keyColumns, Object[] keyValues) {
        return !matching(new LookupTable(table, 0), date, keyColumns, keyValues).isEmpty();
    }

    public void closeIterator(Iterator it) {
    }

    private static List<String[]> matching(LookupTable t, Date date, String[] keyColumns, Object[] keyValues) {
        List<String[]> out = new ArrayList<>();
        for (String[] row : t.rows(date)) {
            boolean ok = true;
            for (int i = 0; i < keyColumns.length; i++)
                ok &= row[t.indexOf(keyColumns[i])].equals(String.valueOf(keyValues[i]));
            if (ok) out.add(row);
        }
        return out;
    }
}
