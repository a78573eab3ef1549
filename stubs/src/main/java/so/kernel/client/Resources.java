/* Stand-in for the framework's Resources (outside code, written from its callers). */
package so.kernel.client;

import so.i18n.IntlObj;

/** Translations; note the argument order (key, bundle). */
public class Resources {
    public static String lng(String key, String bundle) {
        return IntlObj.createMessage(bundle, key);
    }
}
