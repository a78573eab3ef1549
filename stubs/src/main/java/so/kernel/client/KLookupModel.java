/* Stand-in for the framework's lookup model (outside code, written from its callers). */
package so.kernel.client;

/** The columns a field's lookup shows. */
public class KLookupModel {
    public KLookupModel(String field, int length) {
    }

    public void addColumn(String column, int width) {
    }
}
