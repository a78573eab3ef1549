/*
 * Tests the credit account operations reached from Accounts > Credit accounts by driving the
 * desktop through Desk. The first test creates an account, checks refusals of unknown declarant
 * and company codes, prints it and then deletes it once confirmed. The second test adds rows to
 * the account table so the finder holds expired and ending accounts. It checks the date refusals
 * of Update and Direct Delete before suspending, updating and viewing. The third test posts
 * movements and checks the summary search. Results are read back from the server's account table
 * and stored documents.
 */
package un.accounts.MngCreAcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.MngCreAcc.client.VP_MngCreAccSummary;

class MngCreAccTest {
    private static final String TITLE = "Management of Credit Account";

    @BeforeEach
    void start() {
        Desk.start();
    }

    /**
     * Formats today shifted by the given days as dd/MM/yyyy, the format the date fields take;
     * day(1) is tomorrow and day(-1) yesterday.
     */
    static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    /**
     * Reads one column of the account row with that code from the server's account table.
     */
    private static String col(String code, String column) {
        return Server.get().accounts.table().get(Server.get().accounts.get(code), column);
    }

    /** Starts an operation; row >= 0 picks that row of the finder (seeded CRE01 first). */
    private static DocumentWindow open(String operation, int row) {
        Desk.menu("Accounts", "Credit accounts", operation);
        if (row >= 0) Desk.pick(row);
        return Desk.window(TITLE);
    }

    @Test
    void newAccountOfOneOwnerIsStoredPrintedAndDeletedOnceConfirmed() {
        DocumentWindow w = open("New", -1);
        Desk.type(w, "Account Code", "CRE09");
        Desk.type(w, "Declarant Code", "DEC09");
        Desk.press(w, "Save");
        // A wrong declarant code is reported on the window's status line rather than in a dialog.
        assertEquals("Declarant code incorrect", Desk.on(w::getStatus));
        Desk.type(w, "Declarant Code", "DEC02");
        assertEquals("Beta Clearing Agents", Desk.text(w, "Account Owner Name"));
        Desk.type(w, "Company Code", "CMP99");
        Desk.press(w, "Save");
        assertEquals("Company code incorrect", Desk.on(w::getStatus));
        // The failed save leaves the declarant code empty once the wrong company code was entered.
        assertEquals("", Desk.text(w, "Declarant Code"));
        Desk.type(w, "Declarant Code", "DEC02"); // clears the wrong company, and its message with it
        assertEquals("[]", w.getVisualDocument().getDocument().getMessages().toString());
        Desk.type(w, "Company Code", "CMP01");
        assertEquals("Gamma Imports", Desk.text(w, "Account Owner Name"));
        Desk.type(w, "Begin Date of Validity", day(1));
        Desk.type(w, "End Date of Validity", day(365));
        Desk.type(w, "Amount", "50000");
        Desk.type(w, "Bank Account Number", "0077");
        Desk.type(w, "Bank Code", "BK01");
        assertEquals("National Bank", Desk.text(w, "Bank Name"));
        Desk.type(w, "Branch Code", "BR9");
        Desk.type(w, "Delay for Declarations", "30");
        Desk.type(w, "Delay for Statements", "15");
        Desk.press(w, "Save");
        Desk.press(Desk.dialog("Save is done.").getContentPane(), "Print document");
        Desk.answer("Save is done.", "Close");
        Desk.answer(TITLE, "Close");
        // Pressing Print document in the end dialog opened exactly one print preview.
        assertEquals(1, PrintPreview.opened.size());
        // The owner comes from company CMP01, typed after the declarant, and the bank name was
        // filled from bank code BK01.
        assertEquals("CRE;CMP01;Gamma Imports;A;50000.0;National Bank;30;15", String.join(";", col("CRE09", "ACC_KND"),
                col("CRE09", "OWN_COD"), col("CRE09", "OWN_NAM"), col("CRE09", "ACC_STA"), col("CRE09", "ACC_AMT"),
                col("CRE09", "BNK_NAM"), col("CRE09", "DLY_DEC"), col("CRE09", "DLY_STA")));

        // Row 1, because the finder lists CRE01 first and the new CRE09 after it.
        w = open("Direct Delete", 1);
        Desk.press(w, "Delete");
        // The first confirmation is cancelled, and Delete is pressed again and confirmed; the
        // prompt shows the begin date, which was tomorrow.
        Desk.answer("Do you want to delete account: CRE09 Valid From " + day(1), "Cancel");
        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete account: CRE09", "OK");
        Desk.answer("Delete is done.", "Close");
        assertNull(Server.get().accounts.get("CRE09"));
        // After the delete, one stored credit account document remains.
        assertEquals(1, Server.get().stored(D_MngCreAcc.class.getName()).size());
    }

    @Test
    void finderOperationsAndTheirRefusalsByDate() {
        // Finder rows are then CRE01, CRE07 (ended in 2021) and CRE08 (ending today). Updating row
        // 1 is refused as expired, and updating row 2 is refused because it does not end tomorrow
        // or later. Deleting row 0 is refused because CRE01 is not future-dated.
        Server.get().accounts.table().add("CRE07", "CRE", "2020-01-01", "2021-12-31", "CRE", "Credit account", "DEC01");
        Server.get().accounts.table().add("CRE08", "CRE", "2021-01-01", LocalDate.now().toString(), "CRE", "Credit account", "CMP02");
        String[][] refusals = {{"Update", "1", "This record has already expired"},
            {"Update", "2", "Updates only permitted on records with an end date of at least tomorrow"},
            {"Direct Delete", "0", "deletes only permitted on future-dated records"}};
        for (String[] r : refusals) {
            DocumentWindow w = open(r[0], Integer.parseInt(r[1]));
            Desk.answer(r[2], "OK");
            // Each refused operation leaves its window open, so it is closed before the next menu
            // choice.
            Desk.press(w, "Close");
        }
        // Suspend is allowed on CRE08 although it ends today, and it sets status S.
        DocumentWindow w = open("Suspend", 2);
        Desk.press(w, "Suspend");
        Desk.answer("Suspend is done.", "Close");
        assertEquals("S", col("CRE08", "ACC_STA"));

        w = open("Update", 0);
        Desk.type(w, "Amount", "120000");
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        assertEquals("120000.0", col("CRE01", "ACC_AMT"));

        DocumentWindow view = open("View", 2); // saving moved CRE01 last
        assertEquals("120,000.00", Desk.text(view, "Amount"));
        // In View the amount editor is disabled, so the account cannot be changed from that
        // window.
        javax.swing.JComponent amount = Desk.field(view, "Amount").getEditor();
        assertFalse(Desk.on(amount::isEnabled));
    }

    @Test
    void summaryListsTheMovementsAndWhatRemains() {
        // The first amount passed to post shows in summary column 6 and the second in column 7, as
        // the checked cells show.
        Server.get().accounts.post("CRE01", "CHG", "Declaration charged", "L", "301", null, "CUO02", 4000, 0);
        Server.get().accounts.post("CRE01", "PAY", "Statement paid", "S", "1", null, "CUO02", 0, 1500);
        DocumentWindow w = open("Account Summary", -1);
        Desk.press(w, "Search");
        // The search is refused without an account code, then with only a begin date, then with an
        // end date before the begin date; it succeeds when both dates are today.
        Desk.answer("Account not found", "OK");
        Desk.type(w, "Account Code", "CRE01");
        Desk.type(w, "Begin date", day(0));
        Desk.press(w, "Search");
        Desk.answer("Both research dates are mandatory", "OK");
        Desk.type(w, "End date", day(-1));
        Desk.press(w, "Search");
        Desk.answer("Date interval incorrect", "OK");
        Desk.type(w, "End date", day(0));
        Desk.press(w, "Search");
        VP_MngCreAccSummary page = (VP_MngCreAccSummary) w.getVisualDocument().getForm("Account Summary").getVisualPageAt(0);
        assertEquals("CHG 4000.00 | PAY 1500.00", Desk.on(() -> page.getTable().getValueAt(0, 0) + " "
                + page.getTable().getValueAt(0, 6) + " | " + page.getTable().getValueAt(1, 0) + " " + page.getTable().getValueAt(1, 7)));
        assertEquals("92,500.00", Desk.text(w, "Remaining Amount"));
    }
}
