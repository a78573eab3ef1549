/* Stand-in for the framework's Zoomable marker (outside code, written from its callers). */
package so.kernel.client;

/** A visual document that may be zoomed. */
public interface Zoomable {
}
