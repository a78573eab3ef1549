/* Stand-in for the framework's KVisualDocument (outside code, written from its callers). */
package so.kernel.client;

import java.text.Format;

import un.kernel.client.TextFormat;

/** A visual document with the framework's standard formats. */
public class KVisualDocument extends VisualDocument {
    private static final long serialVersionUID = 1L;

    /** Any characters, at most 35. */
    public static Format fmt_ANY35() {
        return new TextFormat("X35");
    }
}
