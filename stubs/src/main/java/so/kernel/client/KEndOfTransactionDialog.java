/* Stand-in for the framework's end-of-transaction dialog (outside code, written from its callers). */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Tells that an operation is done and asks what next: Close (1), View (2), New (4); the options
 * argument is the set of these buttons shown. Extra rows (print, e-mail) are added above them.
 */
public class KEndOfTransactionDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public static final int CLOSE = 1;
    public static final int VIEW = 2;
    public static final int NEW = 4;

    private final JPanel rows = new JPanel();
    private int option = CLOSE;

    public KEndOfTransactionDialog(Frame owner, String message) {
        this(owner, message, CLOSE | VIEW | NEW, null);
    }

    public KEndOfTransactionDialog(Frame owner, String message, int options, Icon icon) {
        super(owner, message, true);
        rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
        rows.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel text = new JLabel(message, icon, JLabel.LEFT);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        button(buttons, options, CLOSE, "Close");
        button(buttons, options, VIEW, "View");
        button(buttons, options, NEW, "New");
        getContentPane().add(text, BorderLayout.NORTH);
        getContentPane().add(rows, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(340, 120));
        pack();
        setLocationRelativeTo(owner);
    }

    private void button(JPanel buttons, int options, int value, String label) {
        if ((options & value) == 0) return;
        JButton b = new JButton(label);
        b.addActionListener(e -> {
            option = value;
            dispose();
        });
        buttons.add(b);
    }

    public void addSelectionComponent(JComponent c) {
        c.setAlignmentX(LEFT_ALIGNMENT);
        rows.add(c);
        pack();
    }

    public int getOption() {
        return option;
    }
}
