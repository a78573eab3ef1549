/* Stand-in for the framework's IconResourcer (outside code, written from its callers). */
package so.swing;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Icons read from the class path. */
public class IconResourcer {
    private IconResourcer() {
    }

    /** The image at that class-path location, or a blank 1x1 icon when there is none. */
    public static ImageIcon getIcon(String path) {
        URL url = path == null ? null : IconResourcer.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
        if (url != null) {
            ImageIcon icon = new ImageIcon(url);
            if (icon.getIconWidth() > 0) return icon;
        }
        return new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
    }

    /** The icon scaled to w x h; null for a null icon. */
    public static Icon getScaledBaseIcon(ImageIcon icon, int w, int h) {
        return icon == null ? null : new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
    }
}
