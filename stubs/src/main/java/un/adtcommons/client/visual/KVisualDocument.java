/* Stand-in for the framework's KVisualDocument (outside code, written from its callers). */
package un.adtcommons.client.visual;

/** The base of the module's VD_ screens. */
public class KVisualDocument extends so.kernel.client.KVisualDocument {
    private static final long serialVersionUID = 1L;

    public KVisualDocument() {
    }
}
