/*
 * Tests the declarant guarantee account operations reached from Accounts > Declarant guarantee
 * accounts. Each test starts with a fresh server through Desk.start. The tests cover registering
 * with owner lookup, printing and e-mail, update with date checks, suspend and activate, refusals
 * on expired or started accounts, confirmed deletion, read-only viewing and the dated summary.
 * open() finds the finder row as the position of the account's document in the server's stored
 * list, so it relies on the finder listing rows in that same order. Checks read the account table,
 * the stored documents, the server outbox and the open windows.
 */
package un.accounts.MngDecAcc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.MngDecAcc.client.VP_MngDecAccSummary;

class MngDecAccTest {
    private static final String MENU = "Declarant guarantee accounts";
    private static final String TITLE = "Management of Declarant Guarantee Account";

    @BeforeEach
    void start() {
        Desk.start();
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static String[] account(String code) {
        return Server.get().accounts.get(code);
    }

    private static String col(String[] row, String column) {
        return Server.get().accounts.table().get(row, column);
    }

    private static List<Document> stored() {
        return Server.get().stored(D_MngDecAcc.class.getName());
    }

    /**
     * Returns the first stored document whose ACC.COD equals the code, or null if none does.
     */
    private static Document storedOne(String code) {
        for (Document d : stored()) if (d.ds("ACC").de("COD").getString("").equals(code)) return d;
        return null;
    }

    /** Opens an operation on the stored account of that code, picked in the finder. */
    private static DocumentWindow open(String operation, String code) {
        Desk.menu("Accounts", MENU, operation);
        Desk.pick(stored().indexOf(storedOne(code)));
        return Desk.window(TITLE);
    }

    @Test
    void registersAnAccountOfAKnownDeclarant() {
        Desk.menu("Accounts", MENU, "New");
        DocumentWindow w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "GUA09");
        Desk.type(w, "Declarant Code", "DEC99");
        Desk.press(w, "Save");
        // A wrong declarant code is reported on the window's status line, not in a dialog.
        assertEquals("Declarant code incorrect", Desk.on(w::getStatus));
        Desk.type(w, "Declarant Code", "DEC02");
        assertEquals("Beta Clearing Agents", Desk.text(w, "Account Owner Name"));
        // Once the declarant is found, the owner name is filled in and its editor is disabled.
        assertFalse(Desk.field(w, "Account Owner Name").getEditor().isEnabled());
        Desk.type(w, "Begin Date of Validity", day(0));
        Desk.type(w, "End Date of Validity", day(365));
        Desk.type(w, "Amount", "25000");
        // The Active check box is clicked on the event thread so its listeners run there.
        JCheckBox check = (JCheckBox) Desk.field(w, "Active").getEditor();
        Desk.on(() -> {
            check.doClick();
            return null;
        });
        Desk.press(w, "Save");
        JDialog end = Desk.dialog("Save is done.");
        Desk.press(end.getContentPane(), "Print document");
        Desk.press(end.getContentPane(), "e-Mail to:");
        // The e-mail address box is reached by component positions in the end dialog: child 1 of
        // the content pane, its child 1, then that combo box's editor. A change in the dialog's
        // layout breaks this path.
        Desk.on(() -> {
            ((JTextField) ((JComboBox<?>) ((Container) ((Container) end.getContentPane().getComponent(1))
                    .getComponent(1)).getComponent(1)).getEditor().getEditorComponent()).setText("broker@example.org");
            return null;
        });
        // Answering New sends the mail to the typed address and opens another window titled with "
        // - New", while the print preview stays open as a dialog.
        Desk.answer("Save is done.", "New");
        assertEquals("[broker@example.org]", Server.get().outbox.get(0).getTo().toString());
        assertTrue(Desk.dialog(TITLE) instanceof PrintPreview);
        assertTrue(Desk.window(TITLE + " - New") != w);
        Document doc = w.getVisualDocument().getDocument();
        // The saved document's end date element is disabled after the save.
        assertFalse(Desk.on(() -> doc.ds("ACC").ds("DAT").de("END").isEnabled()));
        assertEquals(25000.0, doc.ds("ACC").de("AMT").getDouble(0));
        String[] acc = account("GUA09");
        // The table row takes kind DEC, the owner code and name from DEC02, status A and the
        // amount 25000.0.
        assertEquals("DEC;DEC02;Beta Clearing Agents;A;25000.0;1", String.join(";", col(acc, "ACC_KND"),
                col(acc, "OWN_COD"), col(acc, "OWN_NAM"), col(acc, "ACC_STA"), col(acc, "ACC_AMT"), col(acc, "ACC_BAL")));
        // The save added one stored document, for three in all.
        assertEquals(3, stored().size());
    }

    @Test
    void updatesSuspendsAndActivatesAStoredAccount() {
        DocumentWindow w = open("Update", "GUA01");
        assertEquals("GUA01 1 Decl. guarantee", Desk.text(w, "Account Code") + " " + Desk.text(w, "Type of Account")
                + " " + Desk.text(w, "Name of Account"));
        // An end date of today is refused, since updates need an end date of tomorrow or later; 30
        // days ahead is accepted and stored as an ISO date.
        Desk.type(w, "End Date of Validity", day(0));
        Desk.press(w, "Save");
        Desk.answer("Updates only permitted on records with an end date of at least tomorrow", "OK");
        Desk.type(w, "End Date of Validity", day(30));
        Desk.type(w, "Amount", "60000");
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        assertEquals("60000.0", col(account("GUA01"), "ACC_AMT"));
        assertEquals(LocalDate.now().plusDays(30).toString(), col(account("GUA01"), "ACC_EOV"));

        // Suspend sets S in the table and "Suspended" in the stored document; Activate sets A
        // again.
        Desk.press(open("Suspend", "GUA01"), "Suspend");
        Desk.answer("Suspend is done.", "Close");
        assertEquals("S", col(account("GUA01"), "ACC_STA"));
        assertEquals("Suspended", storedOne("GUA01").ds("ACC").de("STA").getString(""));
        Desk.press(open("Activate", "GUA01"), "Activate");
        Desk.answer("Activate is done.", "Close");
        assertEquals("A", col(account("GUA01"), "ACC_STA"));
    }

    @Test
    void refusesOperationsOnAnExpiredAccount() {
        // GUA02 is refused as expired both when it is picked and when Activate is pressed, and its
        // status stays A.
        DocumentWindow w = open("Activate", "GUA02");
        Desk.answer("This record has already expired", "OK");
        Desk.press(w, "Activate");
        Desk.answer("This record has already expired", "OK");
        assertFalse(Desk.isOpen("Activate is done."));
        assertEquals("A", col(account("GUA02"), "ACC_STA"));
    }

    @Test
    void deletesOnlyAConfirmedAccountNotYetInForce() {
        // GUA01 is already in force, so deletion is refused on opening and again on Delete, and
        // the account stays.
        open("Direct Delete", "GUA01");
        Desk.answer("deletes only permitted on future-dated records", "OK");
        DocumentWindow w = Desk.window(TITLE);
        Desk.press(w, "Delete");
        Desk.answer("deletes only permitted on future-dated records", "OK");
        assertNotNull(account("GUA01"));
        Desk.press(w, "Close");

        Desk.menu("Accounts", MENU, "New");
        w = Desk.window(TITLE);
        Desk.type(w, "Account Code", "GUA10");
        Desk.type(w, "Declarant Code", "DEC01");
        // GUA10 begins in two days, so it can be deleted. The first confirmation is cancelled and
        // the account stays; the second is confirmed and the account goes, leaving two stored
        // documents.
        Desk.type(w, "Begin Date of Validity", day(2));
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        w = open("Direct Delete", "GUA10");
        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete account: GUA10 Valid From " + day(2), "Cancel");
        assertNotNull(account("GUA10"));
        Desk.press(w, "Delete");
        Desk.answer("Do you want to delete account: GUA10", "OK");
        Desk.answer("Delete is done.", "Close");
        assertNull(account("GUA10"));
        assertEquals(2, stored().size());
    }

    @Test
    void viewsAnAccountReadOnly() {
        DocumentWindow w = open("View", "GUA01");
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Account Owner Name"));
        assertEquals("50,000.00", Desk.text(w, "Amount"));
        assertFalse(Desk.field(w, "Amount").getEditor().isEnabled());
    }

    @Test
    void summarisesTheMovementsWithinTheDates() {
        Desk.menu("Accounts", MENU, "Account Summary");
        DocumentWindow w = Desk.window(TITLE);
        // The table is fetched once; each Search refills the same JTable, so later row counts read
        // it again.
        JTable table = Desk.on(() -> ((VP_MngDecAccSummary) w.getVisualDocument().getForm("Account Summary")
                .getVisualPageAt(0)).getTable());
        Desk.type(w, "Account Code", "GUA01");
        Desk.press(w, "Search");
        // With no dates the search lists all three movements of GUA01, with 47,000.00 remaining.
        assertEquals(3, Desk.on(table::getRowCount));
        assertEquals("47,000.00", Desk.text(w, "Remaining Amount"));
        // These dates are fixed, not relative to today. Begin alone is refused, and an end before
        // the begin is refused. March 2026 then leaves two rows, the second a REL of 1200.00 dated
        // 20/03/2026.
        Desk.type(w, "Begin date", "01/03/2026");
        Desk.press(w, "Search");
        Desk.answer("Both research dates are mandatory", "OK");
        Desk.type(w, "End date", "28/02/2026");
        Desk.press(w, "Search");
        Desk.answer("Date interval incorrect", "OK");
        Desk.type(w, "End date", "31/03/2026");
        Desk.press(w, "Search");
        assertEquals(2, Desk.on(table::getRowCount));
        assertEquals("REL 1200.00 20/03/2026", Desk.on(() -> table.getValueAt(1, 0) + " " + table.getValueAt(1, 7)
                + " " + table.getValueAt(1, 8)));
        // An unknown account code is refused and empties the table.
        Desk.type(w, "Account Code", "GUA77");
        Desk.press(w, "Search");
        Desk.answer("Account not found", "OK");
        assertEquals(0, Desk.on(table::getRowCount));
    }
}
