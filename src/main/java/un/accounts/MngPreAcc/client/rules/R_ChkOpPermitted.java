/*
 * Stops Update, Direct Delete, Activate, Suspend, Change PIN and Reset PIN on a record whose
 * validity dates forbid them, judged against the server date. The server date is formatted as
 * dd/MM/yyyy and parsed back, which drops the time of day, so all comparisons are by whole day.
 * For these operations, END must not be before today. Update and the PIN operations need END after
 * today, and Direct Delete needs BEG after today. Any failure shows an error dialog and consumes
 * the event.
 */
package un.accounts.MngPreAcc.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.util.AWError;

/**
 * A rule that checks if an operation is permitted on an existing Record <br>
 * Rules currently implemented: <br>
 * 1. Date record must be at least tomorrow.
 */
public class R_ChkOpPermitted extends Rule implements C_MngPreAcc, AWError {

    /**
     * The document whose operation name and ACC/DAT dates are checked.
     */
    private transient D_MngPreAcc doc = null; // the document

    /**
     * default constructor which takes parameters and assigns them to instance
     * vars. <br>
     * 
     * @param doc the D_MngPreAcc document. Each rule need to be initialised with access to the D_... document.
     */
    public R_ChkOpPermitted(D_MngPreAcc doc) {
        super();
        this.doc = doc;
    }

    /**
     * checks whether the current operation is permitted on the record, according to its validity dates and the
     * server date. Consumes the event if it is not.<br>
     * 
     * @param e - the KernelEvent
     */
    public void apply(KernelEvent e) {
        // Holds the server date cut to midnight once parsed.
        Date todaysDate = null;
        // don't proceed with this rule if not using any of the following
        // operations
        if ((!(doc.getOperationClassName().equals("Update")))
                && (!(doc.getOperationClassName().equals("Direct Delete")))
                &&(!(doc.getOperationClassName().equals("Activate")))
                && (!(doc.getOperationClassName().equals("Suspend")))
                && (!(doc.getOperationClassName().equals("Change PIN")))
                && (!(doc.getOperationClassName().equals("Reset PIN")))) {
            // Any operation name outside the six listed leaves the event untouched.
            return;
        }

        if (doc != null) {
            // retrieve the server's day of month, month and year.
            DateFormat formatter;
            formatter = new SimpleDateFormat("dd/MM/yyyy");
            // ServerDate is initialised from the document and event, and is then formatted
            // directly as a Date.
            ServerDate s_date = new ServerDate();
            s_date.initServerDate(doc, e);
            String todaysDateString = formatter.format(s_date);
            try {
                // A server timestamp of day D at 15:30 formats to D's text and parses back to D at
                // 00:00, so a record ending on D is not before today. If parsing fails, the rule
                // returns without consuming the event, so the operation goes ahead.
                todaysDate = formatter.parse(todaysDateString);
            } catch (Exception ex) {
                // e.g. if date = "" or date=null;
                return;
            }

            // END and BEG contents are cast to Date; a null date skips the checks that depend on
            // it.
            DataSet dat = doc.ds("ACC").ds("DAT");
            Date validToDate = (Date) dat.de("END").getContent();
            Date validFromDate = (Date) dat.de("BEG").getContent();

            if (validToDate != null) {
                // END of yesterday fails here for all six operations. END of today passes this
                // test, but it fails the next one for Update, Change PIN and Reset PIN. Activate,
                // Suspend and Direct Delete are accepted with END of today.
                if (validToDate.before(todaysDate)) {
                    // throw exception: This record has already expired.
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:") + " "
                            + lng("This record has already expired"));
                    // here we ask not to perform on other rules if current rule
                    // fails. That should save us from numerous messages.
                    e.consume();
                    return;
                } else if (((doc.getOperationClassName().equals("Update"))||(doc.getOperationClassName().equals("Change PIN"))||(doc.getOperationClassName().equals("Reset PIN"))) && (!validToDate.after(todaysDate))) {
                    // throw exception: Updates only permitted on records with
                    // an end date of at least tomorrow
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:") + " "
                            + lng("Updates only permitted on records with an end date of at least tomorrow"));
                    // here we ask not to perform on other rules if current rule
                    // fails. That should save us from numerous messages.
                    e.consume();
                    return;
                }
            }
            if (validFromDate != null) {
                // BEG of today or earlier blocks Direct Delete, and BEG of tomorrow allows it. The
                // message is entry 18 of AWError.genErrorFromServer2, translated through
                // VD_MngPreAcc.lng.
                if ((doc.getOperationClassName().equals("Direct Delete")) && (!validFromDate.after(todaysDate))) {
                    // throw exception: Deletes only permitted on future date
                    // records
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:") + " "
                            + VD_MngPreAcc.lng(AWError.genErrorFromServer2[18]));
                    // here we ask not to perform on other rules if current rule
                    // fails. That should save us from numerous messages.
                    e.consume();
                    return;
                }
            }
        }

    }

    /**
     * returns an internationalized string
     * 
     * @return String
     */
    public static String lng(String property) {
        // Translates property using the un.asyacc message group.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
