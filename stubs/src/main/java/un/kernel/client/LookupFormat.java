/* Stand-in for the framework's lookup display format (outside code, written from its callers). */
package un.kernel.client;

import java.util.ArrayList;
import java.util.List;

/** The columns a lookup shows ("CUO_COD * 75; CUO_NAM 300"): names, and the one marked *. */
public class LookupFormat {
    public final List<String> columns = new ArrayList<>();
    public String starred;

    public LookupFormat(String spec) {
        for (String part : spec.split(";")) {
            String[] words = part.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            columns.add(words[0]);
            if (part.contains("*")) starred = words[0];
        }
        if (starred == null) starred = columns.get(0);
    }
}
