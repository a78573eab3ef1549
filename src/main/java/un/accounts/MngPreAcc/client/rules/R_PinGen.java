/*
 * Lets the user set a prepayment account owner's PIN through a modal OK/Cancel dialog. apply reads
 * the stored hashed PIN from ACC/OWN/PIN and sets the isReset and isNewAcc flags. For reset or new
 * operations it blanks prevPin, then calls showWindow, which relies on that state being set first.
 * On OK, the typed old PIN's MD5 hash must match prevPin unless resetting or creating. The new PIN
 * then passes a chain of checks before its hash is written. Each rejection shows a message and
 * returns before the dataset is changed.
 */
package un.accounts.MngPreAcc.client.rules;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.security.NoSuchAlgorithmException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;
import so.swing.KPasswordField;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.kernel.util.AsyMD5Sum;

public class R_PinGen extends Rule implements C_MngPreAcc, FocusListener {

	KPasswordField oldPinField;
	KPasswordField prevPinField;
	KPasswordField newPinField;
	/**
	 * Hashed PIN as stored, or empty; apply fills it in and showWindow reads it.
	 */
	String prevPin;

	private transient D_MngPreAcc doc = null;
	/**
	 * Recomputed on every apply from the document's operation class name.
	 */
	private boolean isReset = false;
	private boolean isNewAcc = false;

	VisualDocument vd = null;

	public R_PinGen(D_MngPreAcc doc, VD_MngPreAcc vd) {
		super();
		this.doc = doc;
		this.vd = vd;

	}

	@Override
	protected void apply(final KernelEvent e) {

		D_MngPreAcc preAcc = (D_MngPreAcc) e.getSource();
		DataSet acc = preAcc.ds("ACC");

		// Exact string matches, so any other operation name keeps the old-PIN check active.
		isReset = doc.getOperationClassName().equals("Reset PIN");
		isNewAcc = doc.getOperationClassName().equals("New");

		System.out.println("Action is reset PIN? " + isReset + "or is " + doc.getOperationClassName());

		if (!acc.ds("OWN").de("PIN").getString("").equals("")) {
			prevPin = acc.ds("OWN").de("PIN").getString(""); // get stored PIN
		} else {
			prevPin = "";
		}

		// Blanking prevPin here empties the hidden previous field, and the old-PIN check after the
		// dialog is skipped for these two operations.
		if (isReset || isNewAcc) {
			prevPin = "";
		}

		// Only the "normal" subset is passed on; the new hash is later written under its
		// ACC/OWN/PIN path.
		showWindow(preAcc.ds("normal"), e);

	}

	public void showWindow(final DataSet preAcc, final KernelEvent e) {

		KPasswordField prevPinField = new KPasswordField(17);
		oldPinField = new KPasswordField(17);
		oldPinField.addFocusListener(this);
		prevPinField.setText(prevPin);
		newPinField = new KPasswordField(17);
		KPasswordField confPinField = new KPasswordField(17);

		GridBagLayout gridbag = new GridBagLayout();
		JPanel addPanel = new JPanel(gridbag);
		addPanel.addFocusListener(this);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(10, 10, 10, 10);
		c.anchor = GridBagConstraints.WEST;

		c.gridx = 1;
		c.gridy = 0;
		gridbag.setConstraints(prevPinField, c);

		c.gridx = 1;
		c.gridy = 1;
		gridbag.setConstraints(oldPinField, c);

		c.gridx = 1;
		c.gridy = 2;
		gridbag.setConstraints(newPinField, c);

		c.gridx = 1;
		c.gridy = 3;
		gridbag.setConstraints(confPinField, c);

		c.gridx = 0;
		c.gridy = 0;
		JLabel label1 = new JLabel(lng("Previous") + " " + lng("Owner"), JLabel.LEFT);
		gridbag.setConstraints(label1, c);

		c.gridy = 1;
		JLabel label2 = new JLabel(lng("Old") + " " + lng("PIN"), JLabel.LEFT);
		gridbag.setConstraints(label2, c);

		c.gridy = 2;
		JLabel label3 = new JLabel(lng("New PIN"), JLabel.LEFT);
		gridbag.setConstraints(label3, c);

		c.gridy = 3;
		JLabel label4 = new JLabel(lng("Confirm PIN"), JLabel.LEFT);
		gridbag.setConstraints(label4, c);

		addPanel.add(label1);
		addPanel.add(prevPinField);

		addPanel.add(oldPinField);
		addPanel.add(label2);

		addPanel.add(label3);
		addPanel.add(label4);

		addPanel.add(newPinField);
		addPanel.add(confPinField);
		addPanel.addFocusListener(this);

		// The previous-PIN row is hidden, so the dialog shows only old, new and confirm rows.
		prevPinField.setVisible(false);
		label1.setVisible(false);

		// Blocks until the dialog closes; the parent is the shared desktop window.
		int chosenOption = JOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), addPanel,
				lng("Prepayment Account PIN"), JOptionPane.OK_CANCEL_OPTION);

		String oldPin = new String(oldPinField.getPassword());
		String newPin = new String(newPinField.getPassword());
		String confPin = new String(confPinField.getPassword());

		// Cancel or closing the window leaves the stored PIN unchanged.
		if (chosenOption != JOptionPane.OK_OPTION) {
			return;
		}

		try {
			// prevPin holds a hash, so the typed old PIN is hashed before the comparison.
			if (!prevPin.equals(AsyMD5Sum.computeMd5Sum(oldPin)) && !(isReset || isNewAcc)) {

				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Old PIN does not match previous PIN!"));
				return;

			}
		} catch (NoSuchAlgorithmException exc) {

			exc.printStackTrace();
		}

		// Order matters: both empty gives the empty-PIN message; for example new "abc" with empty
		// confirm fails the 10-character rule before the filled-fields check; new "abcdefghij"
		// with confirm "abcdefghik" reaches the mismatch message.
		if ("".equals(newPin) && "".equals(confPin)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("PIN cannot be empty"));
			return;

		} else if (newPin.length() < 10) {

			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("PIN must be atleast 10 Characters"));
			return;

		} else if ("".equals(confPin)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("All fields must be filled"));
			return;
		} else if (!confPin.equals(newPin)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("New and Confirm PIN does not match!"));
			return;
		} else if (oldPin.equals(newPin)) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("New PIN cannot be the same as previous PIN"));
			return;
		}

		try {

			// Reached only after every check passes; the hash is stored, never the typed PIN.
			preAcc.ds("ACC").ds("OWN").de("PIN").setString(AsyMD5Sum.computeMd5Sum(newPin));

		} catch (NoSuchAlgorithmException exc) {
			exc.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	/**
	 * Looks up the key in the "un.asyacc" message bundle.
	 */
	private static String lng(String key) {
		return IntlObj.createMessage("un.asyacc", key);
	}

}
