/*
 * Sets the day book date to the server's date when none has been entered, and leaves a typed date
 * alone.
 */
package un.accounts.printouts.CashDayBook.client.rules;

import java.util.Calendar;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;
import un.accounts.sharedUtils.ServerDate;

/**
 * The date of the day book: where none is typed, the server's date (the day, without its time).
 */
public class R_GetDate extends Rule implements C_CashDayBook {
    private transient D_CashDayBook doc;

    public R_GetDate(D_CashDayBook doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        if (doc.de("DAT").getContent() != null) return;
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, e);
        Calendar day = Calendar.getInstance();
        day.setTime(s_date);
        // Clearing the time fields keeps only the day, in the default time zone of
        // Calendar.getInstance(). A server time of 14:35:10.250 becomes 00:00:00.000 on the same
        // day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        doc.de("DAT").tryToSetContent(day.getTime());
    }
}
