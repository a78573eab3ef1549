/* Stand-in for the framework's KButton (outside code, written from its callers). */
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button showing the named icon (img/NAME.gif) that is its own action listener: override actionPerformed. */
public class KButton extends JButton implements ActionListener {
    private static final long serialVersionUID = 1L;

    public KButton(String iconName, String tooltip) {
        String path = "img/" + iconName + ".gif";
        if (KButton.class.getClassLoader().getResource(path) != null) setIcon(IconResourcer.getIcon(path));
        else setText(iconName);
        setToolTipText(tooltip);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
    }
}
