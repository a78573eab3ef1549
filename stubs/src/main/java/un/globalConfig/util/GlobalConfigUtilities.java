/* Stand-in for the framework's GlobalConfigUtilities (outside code, written from its callers). */
package un.globalConfig.util;

import so.kernel.core.Document;

/** The client configuration: the host settings (host.properties). */
public class GlobalConfigUtilities {
    /** The value of a setting, or null when it is not set. */
    public static String getProperty(String key) {
        return Document.getClientProperty(key);
    }
}
