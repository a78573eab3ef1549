/* Stand-in for the framework's client document (outside code, written from its callers). */
package so.kernel.client;

/** The base of the module's DC_ classes, whose initRules methods the desktop calls. */
public class ClientDocument {
}
