/* Stand-in for the framework's visual facet (outside code, written from its callers). */
package so.kernel.core;

/** A binding between an on-screen editor and data. */
public interface VisualFacet {
    DataField getDataField();
}
