/* Stand-in for the framework's debug output (outside code, written from its callers). */
package so.util;

/** Writes a debug line on the standard error. */
public class DebugOutput {
    public static void print(String msg) {
        System.err.println(msg);
    }
}
