/*
 * Tests the debit operation on a declarant guarantee account by driving the desktop. Each test
 * starts with a fresh server through Desk.start and opens the operation with
 * CreditingDecGuaTest.open. It then types a withdrawn amount and checks three things: the balances
 * the page shows, the LEDGER movement, and the amount stored both in the account table and in the
 * stored declaration account document.
 */
package un.accounts.DebitingDecGua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import un.accounts.Desk;
import un.accounts.CreditingDecGua.CreditingDecGuaTest;

class DebitingDecGuaTest {
    private static final String TITLE = "Debiting Declaration Guarantee";

    @BeforeEach
    void start() {
        Desk.start();
    }

    /**
     * Reads the ACC_AMT column of account GUA01 from the server's account table, as the text the
     * table keeps.
     */
    private static String guarantee() {
        return Server.get().accounts.table().get(Server.get().accounts.get("GUA01"), "ACC_AMT");
    }

    @Test
    void debitsTheAccount() {
        DocumentWindow w = CreditingDecGuaTest.open("Debiting declarant guarantee account", TITLE, "CUO02", "GUA01");
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Declarant Name"));
        assertEquals("47,000.00", Desk.text(w, "Previous Balance"));
        Desk.type(w, "Withdrawn Amount", "7000");
        // The page subtracts the typed amount from the previous balance before saving: 47,000.00 -
        // 7000 = 40,000.00.
        assertEquals("40,000.00", Desk.text(w, "Current Balance"));
        Desk.press(w, "Save");
        Desk.answer("Save is done.", "Close");
        assertFalse(Desk.isOpen(TITLE));
        // Saving posts one withdrawal movement to the ledger and takes 7000 off the account
        // amount, so 50000 becomes 43000.
        assertEquals("GUA01 WTD 7000.0 0.0", CreditingDecGuaTest.lastMovement());
        assertEquals("43000.0", guarantee());
        // The stored declaration account document for GUA01 must carry the same new amount as the
        // account table.
        assertEquals(43000.0, Server.get().stored("un.accounts.MngDecAcc.D_MngDecAcc").stream()
                .filter(d -> d.ds("ACC").de("COD").getString("").equals("GUA01")).findFirst().get()
                .ds("ACC").de("AMT").getDouble(0));
    }

    @Test
    void refusesAWithdrawalAboveTheBalance() {
        DocumentWindow w = CreditingDecGuaTest.open("Debiting declarant guarantee account", TITLE, "CUO01", "GUA01");
        Desk.type(w, "Withdrawn Amount", "47000.01");
        // 47000.01 is 0.01 above the 47,000.00 balance, so the page shows a negative current
        // balance but Save must refuse it.
        assertEquals("-0.01", Desk.text(w, "Current Balance"));
        // Counts the ledger rows before Save so the check after the refusal proves that no
        // movement was posted.
        int movements = Server.get().table("LEDGER").rows.size();
        Desk.press(w, "Save");
        Desk.answer("The withdrawn amount is above the balance", "OK");
        assertEquals(movements, Server.get().table("LEDGER").rows.size());
        assertEquals("50000", guarantee());
    }
}
