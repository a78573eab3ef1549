/*
 * Tests the cash refund of other transactions window against a receipt made by
 * CashOthInTest.payTwoLines. Setup reuses CashOthInTest.start, so the refunded payment is O 1 and
 * the first refund R 1. The refund helper fills a company refund of 100 in cash that points at a
 * given receipt year, serial and number. Calling it twice with the same reference checks that only
 * one refund is stored.
 */
package un.accounts.cashOthOut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.cashOthIn.CashOthInTest;

class CashOthOutTest {
    @BeforeEach
    void start() {
        CashOthInTest.start();
    }

    private static List<Document> refunds() {
        // The stored refund documents, looked up by their class name.
        return Server.get().stored("un.accounts.cashOthOut.D_cashOthOut");
    }

    /** A company is refunded 100 in cash for the other payment receipt year, CUO01, serial, number. */
    private static DocumentWindow refund(String year, String serial, String number) {
        Desk.menu("Cash", "Cash refund of other transactions", "New");
        DocumentWindow w = Desk.window("Cash Other Out");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Company Code", "CMP01");
        Desk.type(w, "Transaction Code 1", "RO2");
        Desk.type(w, "Transaction Year 1", year);
        Desk.type(w, "Transaction Office 1", "CUO01");
        Desk.type(w, "Transaction Serial 1", serial);
        Desk.type(w, "Transaction Number 1", number);
        Desk.type(w, "Transaction Amount 1", "100");
        Desk.type(w, "Means of Payment Code 1", "10");
        Desk.type(w, "Means of Payment Amount 1", "100");
        return w;
    }

    @Test
    void refundsAnOtherPaymentReceiptByItsReferenceOnce() {
        // Saves the payment without printing, so that an O 1 receipt exists to refund.
        DocumentWindow in = CashOthInTest.payTwoLines();
        Desk.press(in, "Save");
        Desk.answer("Do you want to print receipt", "Cancel");
        Desk.answer("Receipt ref: O 1", "Close");

        DocumentWindow w = refund(CashOthInTest.YEAR, "O", "1");
        // The name Gamma Imports is filled from company CMP01.
        assertEquals("Gamma Imports", Desk.text(w, "Name"));
        // an emptied code leaves no description (nor a line) behind; a code the table lacks is not taken
        Desk.type(w, "Transaction Code 3", "RO3");
        Desk.type(w, "Transaction Code 3", "");
        Desk.type(w, "Transaction Code 1", "ZZ9");
        // The trailing space comes from the empty row 3 description, left after its code was
        // cleared; row 1 keeps RO2 because ZZ9 was refused.
        assertEquals("RO2 Refund of an other payment ", Desk.text(w, "Transaction Code 1") + " "
                + Desk.text(w, "Transaction Description 1") + " " + Desk.text(w, "Transaction Description 3"));
        int previews = Desk.on(PrintPreview.opened::size);
        Desk.press(w, "Save");
        Desk.answer("Do you want to print receipt", "OK");
        Desk.answer("Receipt ref: R 1", "Close");
        assertFalse(Desk.isOpen("Cash Other Out"));
        Document stored = refunds().get(0);
        assertEquals(CashOthInTest.YEAR + " R 1", stored.ds("IDE").de("YEA").getString("") + " "
                + stored.ds("IDE").de("SER").getString("") + " " + stored.ds("IDE").de("NBR").getString(""));
        // The stored refund has a non-empty LNG element.
        assertFalse(stored.de("LNG").getString("").isEmpty());
        assertEquals("", stored.ds("OTH").ds("3").de("NAM").getString(""));
        assertEquals(previews + 2, Desk.on(PrintPreview.opened::size)); // P_cashOthOut and the server's PDF (1081)

        // A second refund of O 1 is refused at Save with a status message, and no second document
        // is stored.
        w = refund(CashOthInTest.YEAR, "O", "1");
        Desk.press(w, "Save");
        assertEquals("Transaction already refunded", Desk.on(w::getStatus));
        assertEquals(1, refunds().size());

        Desk.menu("Cash", "Cash refund of other transactions", "View");
        Desk.pick(0);
        w = Desk.window("Cash Other Out - View");
        // The view shows the stored refund's serial R and number 1.
        assertEquals("R 1", Desk.text(w, "Receipt Serial") + " " + Desk.text(w, "Receipt Number"));
    }
}
