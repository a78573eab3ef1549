/*
 * Tests the prepayment account operations reached from Accounts > Prepaid accounts. New, Change
 * PIN and Reset PIN each show a PIN dialog before the account window, and pin() answers it. Stored
 * PINs are compared with the MD5 sum that AsyMD5Sum computes for the typed PIN, so the plain PIN
 * never appears in the expected values. open() only starts the operation, so each test fetches the
 * window itself once any PIN dialog is answered.
 */
package un.accounts.MngPreAcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPasswordField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import un.accounts.Desk;
import un.accounts.MngPreAcc.client.VP_MngPreAccSummary;
import un.kernel.util.AsyMD5Sum;

class MngPreAccTest {
    private static final String TITLE = "Management of Prepayment Account";

    @BeforeEach
    void start() {
        Desk.start();
    }

    static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static String col(String code, String column) {
        return Server.get().accounts.table().get(Server.get().accounts.get(code), column);
    }

    /** Starts an operation; row >= 0 picks that row of the finder (seeded PRE01, PRE02 first). */
    private static void open(String operation, int row) {
        Desk.menu("Accounts", "Prepaid accounts", operation);
        if (row >= 0) Desk.pick(row);
    }

    /** Answers the PIN window: old, new and confirmation PIN, then OK. */
    private static void pin(String old, String pin, String confirmation) {
        JDialog d = Desk.dialog("Prepayment Account PIN");
        List<JPasswordField> f = new ArrayList<>();
        // Collected on the event thread; fields returns Void so it fits a Callable.
        Desk.on(() -> fields(d.getContentPane(), f));
        Desk.on(() -> {
            f.get(1).setText(old);
            f.get(2).setText(pin);
            f.get(3).setText(confirmation);
            return null;
        });
        Desk.press(d.getContentPane(), "OK");
    }

    /**
     * JPasswordField is itself a Container, so it is tested first and never descended into.
     */
    private static Void fields(Container c, List<JPasswordField> out) {
        for (Component k : c.getComponents()) {
            if (k instanceof JPasswordField) out.add((JPasswordField) k);
            else if (k instanceof Container) fields((Container) k, out);
        }
        return null;
    }

    private static String md5(String s) throws Exception {
        return AsyMD5Sum.computeMd5Sum(s);
    }

    @Test
    void newAccountTakesAPinThatOnlyItsOldPinChanges() throws Exception {
        open("New", -1);
        // A new account has no previous PIN, so the old PIN is left empty.
        pin("", "1234567890", "1234567890");
        DocumentWindow w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "PRE09");
        Desk.type(w, "Company Code", "CMP02");
        assertEquals("Delta Exports", Desk.text(w, "Account Owner Name"));
        Desk.type(w, "Begin Date of Validity", day(0));
        Desk.type(w, "End Date of Validity", day(365));
        Desk.type(w, "Bank Code", "BK02");
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        // ACC_PIN holds the MD5 sum of the PIN, and the bank name was filled from code BK02.
        assertEquals("PRE;CMP02;Commercial Trade Bank;" + md5("1234567890"), String.join(";", col("PRE09", "ACC_KND"),
                col("PRE09", "OWN_COD"), col("PRE09", "BNK_NAM"), col("PRE09", "ACC_PIN")));

        // Row 2 is PRE09, after PRE01 and PRE02. A wrong old PIN is refused, and so is a new PIN
        // equal to the old one.
        String[][] refusals = {{"0000000000", "abcdefghij", "Old PIN does not match previous PIN!"},
            {"1234567890", "1234567890", "New PIN cannot be the same as previous PIN"}};
        for (String[] r : refusals) {
            open("Change PIN", 2);
            pin(r[0], r[1], r[1]);
            Desk.answer(r[2], "OK");
            Desk.press(Desk.window(TITLE), "Close");
        }
        // The correct old PIN lets the window open, but the new PIN is stored only after Save.
        open("Change PIN", 2);
        pin("1234567890", "abcdefghij", "abcdefghij");
        Desk.press(Desk.window(TITLE), "Save");
        Desk.answer("Save is done.", "Close");
        assertEquals(md5("abcdefghij"), col("PRE09", "ACC_PIN"));
    }

    @Test
    void resetPinRefusesAnEmptyShortUnconfirmedOrDifferentPin() throws Exception {
        // Reset needs no old PIN. It refuses an empty PIN, a 5-character one (10 is the minimum),
        // a missing confirmation and a confirmation that differs.
        String[][] refusals = {{"", "", "PIN cannot be empty"}, {"12345", "12345", "PIN must be atleast 10 Characters"},
            {"1234567890", "", "All fields must be filled"}, {"1234567890", "1234567899", "New and Confirm PIN does not match!"}};
        for (String[] r : refusals) {
            open("Reset PIN", 0);
            pin("", r[0], r[1]);
            Desk.answer(r[2], "OK");
            Desk.press(Desk.window(TITLE), "Close");
        }
        open("Reset PIN", 0);
        pin("", "9876543210", "9876543210");
        Desk.press(Desk.window(TITLE), "Save");
        Desk.answer("Save is done.", "Close");
        assertEquals(md5("9876543210"), col("PRE01", "ACC_PIN"));
    }

    @Test
    void refusesUnknownOwnersAndDeletesOnlyAConfirmedFutureAccount() {
        open("New", -1);
        pin("", "1234567890", "1234567890");
        DocumentWindow w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "PRE08");
        Desk.type(w, "Company Code", "CMP99");
        Desk.press(w, "Save");
        assertEquals("Company code incorrect", Desk.on(w::getStatus));
        // The wrong company code is cleared before a declarant is tried as owner.
        Desk.type(w, "Company Code", "");
        Desk.type(w, "Declarant Code", "DEC99");
        Desk.press(w, "Save");
        assertEquals("Declarant code incorrect", Desk.on(w::getStatus));
        Desk.type(w, "Declarant Code", "DEC01");
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Account Owner Name"));
        Desk.type(w, "Begin Date of Validity", day(2));
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");

        // PRE08 begins in two days, so the deletion is offered. A cancel keeps the account, and a
        // confirmed delete removes it.
        open("Direct Delete", 2);
        w = Desk.window(TITLE);
        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete account: PRE08", "Cancel");
        assertEquals("DEC01", col("PRE08", "OWN_COD"));
        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete account: PRE08", "OK");
        Desk.answer("Delete is done.", "Close");
        assertNull(Server.get().accounts.get("PRE08"));
    }

    @Test
    void activatesRefusesDeletingAStartedAccountAndSummarisesIt() {
        // Row 1 is PRE02, and activating it sets status A.
        open("Activate", 1);
        Desk.press(Desk.window(TITLE), "Activate");
        Desk.answer("Activate is done.", "Close");
        assertEquals("A", col("PRE02", "ACC_STA"));
        // Row 0 is PRE01, which is not future-dated, so deleting it is refused.
        open("Direct Delete", 0);
        Desk.answer("deletes only permitted on future-dated records", "OK");
        Desk.press(Desk.window(TITLE), "Close");

        // The first amount passed to post shows in summary column 6 and the second in column 7, as
        // the checked cells show.
        Server.get().accounts.post("PRE01", "WTD", "Withdrawal", "P", "2", null, "CUO01", 300, 0);
        open("Account Summary", -1);
        DocumentWindow w = Desk.window(TITLE);
        // CRE01 is a credit account, so the prepaid summary does not find it.
        Desk.type(w, "Account Code", "CRE01");
        Desk.press(w, "Search");
        Desk.answer("Account not found", "OK");
        Desk.type(w, "Account Code", "PRE01");
        // An end date alone is refused, and so is a begin date after the end date. With both dates
        // cleared the search runs and lists every movement, the deposit first.
        Desk.type(w, "End date", day(-1));
        Desk.press(w, "Search");
        Desk.answer("Both research dates are mandatory", "OK");
        Desk.type(w, "Begin date", day(0));
        Desk.press(w, "Search");
        Desk.answer("Date interval incorrect", "OK");
        Desk.type(w, "Begin date", "");
        Desk.type(w, "End date", "");
        Desk.press(w, "Search");
        VP_MngPreAccSummary page = (VP_MngPreAccSummary) w.getVisualDocument().getForm("Account Summary").getVisualPageAt(0);
        assertEquals("DEP 10000.00 | WTD 300.00", Desk.on(() -> page.getTable().getValueAt(0, 0) + " "
                + page.getTable().getValueAt(0, 7) + " | " + page.getTable().getValueAt(1, 0) + " " + page.getTable().getValueAt(1, 6)));
    }
}
