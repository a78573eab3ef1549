/*
 * Drives the transit guarantee account screens through the Accounts menu and checks the results
 * against the server's accounts table and its stored documents. Each test first calls
 * Desk.start(). Test steps type into the window, press buttons and answer the dialogs. The col
 * helper reads one column of an account row by code, so assertions can check the saved kind,
 * owner, status and amount without going through the window. The tests cover registering and
 * suspending an account, the date rules behind Activate, Direct Delete and Update, and the account
 * summary search.
 */
package un.accounts.MngTrsAcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.Desk;
import un.accounts.MngTrsAcc.client.VP_MngTrsAccSummary;

class MngTrsAccTest {
    private static final String MENU = "Transit guarantee accounts";
    private static final String TITLE = "Management of Transit Guarantee Account";

    @BeforeEach
    void start() {
        Desk.start();
    }

    /**
     * Finds the account row by its code and returns the named column as a string; for example,
     * ACC_AMT reads back as 8000.0 after 8000 was typed.
     */
    private static String col(String code, String column) {
        return Server.get().accounts.table().get(Server.get().accounts.get(code), column);
    }

    @Test
    void registersAndSuspendsAPrincipalsAccount() {
        Desk.menu("Accounts", MENU, "New");
        DocumentWindow w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "TRS05");
        Desk.type(w, "Principal Code", "PRP01");
        assertEquals("Transit Carriers Ltd", Desk.text(w, "Account Owner Name"));
        // The begin date is today, typed in the dd/MM/yyyy form that the date fields take here.
        Desk.type(w, "Begin date of Validity", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Desk.type(w, "Amount", "8000");
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        // Kind, owner, status and amount are joined with ';' so one assertion checks the saved
        // row: a new account is stored as kind TRS with status A.
        assertEquals("TRS;PRP01;A;8000.0", String.join(";", col("TRS05", "ACC_KND"), col("TRS05", "OWN_COD"),
                col("TRS05", "ACC_STA"), col("TRS05", "ACC_AMT")));

        Desk.menu("Accounts", MENU, "Suspend");
        // Picks index 1 of the list offered by Suspend; the next assertion confirms that this is
        // TRS05.
        Desk.pick(1);
        w = Desk.window(TITLE);
        assertEquals("TRS05", Desk.text(w, "Account Code"));
        Desk.press(w, "Suspend");
        Desk.answer("Suspend is done.", "Close");
        assertEquals("S", col("TRS05", "ACC_STA"));
        // The stored D_MngTrsAcc document at index 1 holds the word Suspended, while the table row
        // holds the code S.
        Document kept = Server.get().stored(D_MngTrsAcc.class.getName()).get(1);
        assertEquals("Suspended", kept.ds("ACC").de("STA").getString(""));
    }

    @Test
    void refusesByDateAndDeletesOnlyAConfirmedFutureAccount() {
        // TRS02 is valid from 2018 to 2021, so it has already ended, which produces the Activate
        // refusal.
        Server.get().accounts.table().add("TRS02", "TRS", "2018-01-01", "2021-12-31", "2", "Transit guarantee", "PRP01");
        // Each entry gives the menu action, the list index to pick, and the refusal text, which is
        // answered with OK before the window is closed.
        String[][] refusals = {{"Activate", "1", "This record has already expired"},
            {"Direct Delete", "0", "deletes only permitted on future-dated records"}};
        for (String[] r : refusals) {
            Desk.menu("Accounts", MENU, r[0]);
            Desk.pick(Integer.parseInt(r[1]));
            Desk.answer(r[2], "OK");
            Desk.press(Desk.window(TITLE), "Close");
        }
        Desk.menu("Accounts", MENU, "Update");
        Desk.pick(0);
        DocumentWindow w = Desk.window(TITLE);
        // An end date of today is refused, because an update needs an end date of at least
        // tomorrow.
        Desk.type(w, "End date of Validity", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Desk.press(w, "Save");
        Desk.answer("Updates only permitted on records with an end date of at least tomorrow", "OK");
        Desk.press(w, "Close");

        Desk.menu("Accounts", MENU, "New");
        w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "TRS06");
        Desk.type(w, "Principal Code", "PRP01");
        // A begin date two days ahead makes TRS06 future-dated, and Direct Delete accepts only
        // future-dated records.
        Desk.type(w, "Begin date of Validity", LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        Desk.menu("Accounts", MENU, "Direct Delete");
        Desk.pick(2);
        w = Desk.window(TITLE);
        Desk.press(w, "Delete");
        // Cancelling the confirmation must keep the row, which the assertion shows by its kind
        // still reading TRS.
        Desk.answer("Do you want to delete account: TRS06", "Cancel");
        assertEquals("TRS", col("TRS06", "ACC_KND"));
        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete account: TRS06", "OK");
        Desk.answer("Delete is done.", "Close");
        assertNull(Server.get().accounts.get("TRS06"));
    }

    @Test
    void summarisesTheTransitAccount() {
        Desk.menu("Accounts", MENU, "Account Summary");
        DocumentWindow w = Desk.window(TITLE);
        // The summary table is read through Desk.on, the route these tests use to reach Swing
        // components.
        JTable table = Desk.on(() -> ((VP_MngTrsAccSummary) w.getVisualDocument().getForm("Account Summary")
                .getVisualPageAt(0)).getTable());
        Desk.type(w, "Account Code", "TRS01");
        Desk.press(w, "Search");
        // For TRS01, row 0 is read at columns 0 and 6, giving ENG and 5000.00.
        assertEquals("ENG 5000.00", Desk.on(() -> table.getValueAt(0, 0) + " " + table.getValueAt(0, 6)));
        assertEquals("25,000.00", Desk.text(w, "Remaining Amount"));
        // GUA01 is not found by this transit summary search, and the refusal is answered with OK.
        Desk.type(w, "Account Code", "GUA01");
        Desk.press(w, "Search");
        Desk.answer("Account not found", "OK");
    }
}
