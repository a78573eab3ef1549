/* Stand-in for the framework's OSBrowser (outside code, written from its callers). */
package so.kernel.client;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URI;

/** Opens a URL (a file: URL opens the file) with the desktop's own viewer; does nothing when headless. */
public class OSBrowser {
    public static void displayURL(String url) {
        if (GraphicsEnvironment.isHeadless() || !Desktop.isDesktopSupported()) return;
        try {
            URI uri = new URI(url);
            Desktop d = Desktop.getDesktop();
            if ("file".equals(uri.getScheme()) && d.isSupported(Desktop.Action.OPEN)) d.open(new File(uri));
            else if (d.isSupported(Desktop.Action.BROWSE)) d.browse(uri);
        } catch (Exception e) {
            System.err.println("OSBrowser: cannot open " + url + ": " + e);
        }
    }
}
