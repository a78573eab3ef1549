/* Stand-in for the document framework's KDocument (outside code, written from its callers). */
package so.kernel.core;

/** The base of the module's D_ documents. */
public class KDocument extends Document {
    private static final long serialVersionUID = 1L;
}
