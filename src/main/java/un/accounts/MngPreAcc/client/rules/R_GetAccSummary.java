/*
 * Fills the Account Summary table with one account's records, optionally limited to a date range.
 * It checks the two research dates, clears the table, and sends the account code and dates to the
 * server as middle event 3034. One row is added for each returned record, with every cell
 * translated. Both dates must be given, or neither. A server ERR message or an exception leaves
 * the table empty.
 */
package un.accounts.MngPreAcc.client.rules;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.accounts.MngPreAcc.client.VP_MngPreAccSummary;

/**
 * A rule that retrieves the account summary from the server and fills the summary table. This is a find operation.
 */
public class R_GetAccSummary extends Rule implements C_MngPreAcc {
    /**
     * Document holding ACC/COD and the ACC/SUM/DAT research dates.
     */
    private D_MngPreAcc doc;
    /**
     * Visual document used to find the summary form and its table.
     */
    private VD_MngPreAcc vd;

    /**
     * a document which the rule requires to perform on
     * 
     * @param doc
     * @param vd
     */
    public R_GetAccSummary(D_MngPreAcc doc, VD_MngPreAcc vd) {
        super();
        this.doc = doc;
        this.vd = vd;
    }

    /**
     * checks the research dates, sends the account code and dates to the server and fills the summary table with the
     * returned rows.
     * 
     * @param e - the Kernel Event
     */
    protected void apply(KernelEvent e) {

        // With no document there is nothing to read, so the rule does nothing.
        if (doc == null) {
            return;
        }
        Date beg, end;
        beg = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("BEG")
                .getContent();
        end = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("END")
                .getContent();

        // e.g. beg=5/1, end=null
        if ((beg != null && end == null) || (beg == null && end != null)) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Both research dates are mandatory"),
                    lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // checks that start date is not after end date
        if (beg != null && beg.after(end)) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"), lng("error"),
                    JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // The form is looked up by its translated title, and the table sits on its first page.
        JTable table = ((VP_MngPreAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0)).getTable();

        // first, refresh table by deleting all leftover rows from previous
        // search
        int limit = table.getRowCount();
        // limit is captured before the loop because the row count shrinks. Removing row 0 each
        // time empties the table: three rows means three removals at index 0.
        for (int i = 0; i < limit; i++) {
            ((DefaultTableModel) table.getModel()).removeRow(0);
        }

        // creating a data source for account summary server object
        DataSet source = new DataSet();

        // The request mirrors the document paths ACC/COD and ACC/SUM/DAT/BEG,END, so the server
        // reads the same structure.
        DataSet acc = source.seg("ACC");
        acc.add("COD");
        DataSet accSum = acc.seg("SUM");
        DataSet accDat = accSum.seg("DAT");
        accDat.add("BEG");
        accDat.add("END");

        // take in the parameter provided at the start operation screen
        source.ds("ACC").de("COD").tryToSetContent(
                doc.ds("ACC").de("COD").getContent());
        source.ds("ACC").ds("SUM").ds("DAT").de("BEG")
                .tryToSetContent(beg);
        // When neither date is given, both are sent as null.
        source.ds("ACC").ds("SUM").ds("DAT").de("END")
                .tryToSetContent(end);
        // the event
        TransactionEvent te = doc.applyMiddleEvent(3034, source);

        if ((te.getException() == null) && (te.getResult() != null)) {
            // the result of the calculation.
            DataSet result = te.getResult();
            // If ERR is present, its content is translated and shown, and no rows are added.
            if (result.de("ERR") != null) {
                // error message
                KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(result.de("ERR")
                        .getContentString()), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // column indexes of the result rows
            final int ope = 0;
            final int dsc = 1;
            final int ser = 2;
            final int ser_nb = 3;
            final int date = 4;
            final int cuo = 5;
            final int deb = 6;
            final int cre = 7;
            final int dam = 8;

            // result (2D array)
            String[][] tableau = (String[][]) result.de("RES").getContent();

            // fill up table from result(2D array)
            for (int i = 0; i < tableau.length; i++) {
                ((DefaultTableModel) table.getModel()).addRow(new Object[] {
                                lng(tableau[i][ope]),
                                lng(tableau[i][dsc]),
                                lng(tableau[i][ser]),
                                lng(tableau[i][ser_nb]),
                                lng(tableau[i][date]),
                                lng(tableau[i][cuo]),
                                lng(tableau[i][deb]),
                                lng(tableau[i][cre]),
                                lng(tableau[i][dam])});
            }
        } // EXCEPTION
        else {
            // The system error is attached to the account code field, since there is no single
            // input field for this find.
            setError(doc.ds("ACC").de("COD"),
                    "System error: Server exception in rule un.accounts.MngPreAcc.client.rules.R_GetAccSummary", e);
        }

    }

    /**
     * returns an internationalized string
     * 
     * @return String
     */

    public static String lng(String property) {
        // Returns the un.asyacc translation of property; every table cell and message in this rule
        // passes through it.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
