/*
 * Tests the refund from a prepaid account in two cases: a refund after a deposit, with its
 * balances, printed receipt, ledger movement and later view, and a refund refused because it
 * exceeds the balance. Setup and helpers come from CreditAccountTest, so both tests work on its
 * account PRE01.
 */
package un.accounts.refundAccount;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import so.kernel.core.PrintablePage;
import un.accounts.Desk;
import un.accounts.creditAccount.CreditAccountTest;

class RefundAccountTest {
    private static final String ITEM = "Refund from a prepaid account";

    @BeforeEach
    void start() {
        // Reuses CreditAccountTest's own setup rather than repeating it.
        new CreditAccountTest().start();
    }

    private static List<Document> refunds() {
        return Server.get().stored("un.accounts.refundAccount.D_refundAccount");
    }

    @Test
    void refundsAfterADepositAndViewsTheRefund() {
        CreditAccountTest.deposit();
        DocumentWindow w = CreditAccountTest.open(ITEM, "Refund Account", "PRE01");
        CreditAccountTest.mop(w, 1, "10", "1000");
        Document doc = w.getVisualDocument().getDocument();
        // After the deposit the previous balance is 10750, and refunding 1000 leaves 10750 - 1000
        // = 9750 as the current one.
        assertEquals("10750 9750", doc.ds("BAL").de("PRE").getString("") + " " + doc.ds("BAL").de("CUR").getString(""));
        // Counting the open previews before saving makes the receipt's preview the one at that
        // index afterwards.
        int previews = Desk.on(PrintPreview.opened::size);
        Desk.press(w, "Save");
        // The print offered on save is cancelled, and the receipt is printed from the end dialog
        // instead.
        Desk.answer("Do you want to print receipt", "Cancel");
        Desk.press(Desk.dialog("Save is done.").getContentPane(), "Print receipt");
        Desk.answer("Save is done.", "Close");
        assertTrue(Desk.on(() -> ((PrintablePage) PrintPreview.opened.get(previews).getPages().get(0)).getTexts()
                .contains(CreditAccountTest.YEAR + " W 1")));
        assertEquals(9750, CreditAccountTest.balance());
        // The refund is written as a WTD movement that debits 1000 and credits nothing.
        assertEquals("PRE01 WTD W 1 CUO01 1000.0 0.0", CreditAccountTest.lastMovement());

        Desk.menu("Accounts", ITEM, "View");
        Desk.pick(0);
        w = Desk.window("Refund Account");
        assertEquals("W 1 Gamma Imports", Desk.text(w, "Receipt Serial") + " " + Desk.text(w, "Receipt Number")
                + " " + Desk.text(w, "Holder Name"));
    }

    @Test
    void refusesARefundAboveTheBalance() {
        DocumentWindow w = CreditAccountTest.open(ITEM, "Refund Account", "PRE01");
        // Without a deposit the balance is 10000, so 10000.01 is one cent over it; the save is
        // refused, nothing is stored and the balance stays unchanged.
        CreditAccountTest.mop(w, 1, "10", "10000.01");
        Desk.press(w, "Save");
        Desk.answer("Amount debited is greater than the balance of the account", "OK");
        assertTrue(refunds().isEmpty());
        assertEquals(10000, CreditAccountTest.balance());
    }
}
