/* Stand-in for the framework's translation service (outside code, written from its callers). */
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Translates a message key from a bundle; without a translation the key itself is the text. */
public class IntlObj {
    public static String createMessage(String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle.replace('.', '/')).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
