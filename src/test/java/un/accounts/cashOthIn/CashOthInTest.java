/*
 * Tests the cash payment of other transactions window and supplies fixtures that CashOthOutTest
 * reuses: start, payTwoLines and YEAR. start stores a lettering that gives CH4 the letter O and
 * CH6 the letter R, plus one CUO01 series per letter for the current year starting at 1. As a
 * result, the first payment is O 1 and the first refund R 1. payTwoLines fills transaction lines
 * of 60 and 40 against 70 in cash and a 30 cheque, so both totals reach 100 before saving.
 */
package un.accounts.cashOthIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Year;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

public class CashOthInTest {
    /**
     * Public so that the refund tests can build the expected receipt year.
     */
    public static final String YEAR = String.valueOf(Year.now().getValue());

    /** A fresh desktop; other payments (CH4) are lettered O, other refunds (CH6) R, both numbered from 1 at CUO01 this year. */
    public static void start() {
        // Static and public so the refund test's setup can reuse it; the stores run inside
        // Desk.on.
        Desk.start();
        Desk.on(() -> {
            D_Lettering letters = new D_Lettering();
            letters.de("CH4").setString("O");
            letters.de("CH6").setString("R");
            Server.get().store(letters);
            // One series per letter, so payments and refunds are numbered separately.
            for (String letter : new String[] {"O", "R"}) {
                D_Numbering series = new D_Numbering();
                series.ds("SIT").de("COD").setString("CUO01");
                series.de("YER").setString(YEAR);
                series.de("CHR").setString(letter);
                series.ds("SER").de("INI").setString("1");
                Server.get().store(series);
            }
            return null;
        });
    }

    @BeforeEach
    void setUp() {
        start();
    }

    static List<Document> receipts() {
        // The receipts stored by Save, looked up by their class name as a string.
        return Server.get().stored("un.accounts.cashOthIn.D_cashOthIn");
    }

    /** A declarant pays two other payments, one of them with a structured reference, in cash and by cheque. */
    public static DocumentWindow payTwoLines() {
        Desk.menu("Cash", "Cash payment of other transactions", "New");
        DocumentWindow w = Desk.window("Cash Other In");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Declarant Code", "DEC01");
        // Row 1 is OT1 with a free-text reference; the row 2 reference pen-7 later reads back as
        // PEN-7.
        Desk.type(w, "Transaction Code 1", "OT1");
        Desk.type(w, "Transaction Reference 1", "Storage, March");
        Desk.type(w, "Transaction Amount 1", "60");
        Desk.type(w, "Transaction Code 2", "OT2");
        Desk.type(w, "Transaction Reference 2", "pen-7");
        Desk.type(w, "Transaction Amount 2", "40");
        // Cash 70 plus a cheque of 30 with a reference and bank BK01 match the 100 owed.
        Desk.type(w, "Means of Payment Code 1", "10");
        Desk.type(w, "Means of Payment Amount 1", "70");
        Desk.type(w, "Means of Payment Code 2", "20");
        Desk.type(w, "Means of Payment Reference 2", "CHQ 5512");
        Desk.type(w, "Bank Code 2", "BK01");
        Desk.type(w, "Means of Payment Amount 2", "30");
        return w;
    }

    @Test
    void paysTwoLinesWithTwoMeansPrintsAndViewsTheReceipt() {
        DocumentWindow w = payTwoLines();
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Name"));
        assertEquals("Storage fees", Desk.text(w, "Transaction Description 1"));
        assertEquals("PEN-7", Desk.text(w, "Transaction Reference 2"));
        assertEquals("Cheque", Desk.text(w, "Means of Payment Description 2"));
        assertEquals("100.00", Desk.text(w, "Amount Collected"));
        assertEquals("100.00", Desk.text(w, "Total Amount Collected"));

        int previews = PrintPreview.opened.size();
        Desk.press(w, "Save");
        Desk.answer("Do you want to print receipt", "OK");
        Desk.press(Desk.dialog("Receipt ref: O 1").getContentPane(), "Print receipt");
        Desk.answer("Receipt ref: O 1", "Close");
        Desk.idle();
        assertEquals(previews + 2, PrintPreview.opened.size()); // the receipt laid out, then the server's PDF
        // Saving also closes the window.
        assertFalse(Desk.isOpen("Cash Other In"));

        Document stored = receipts().get(0);
        assertEquals(YEAR + " O 1", stored.ds("IDE").de("YEA").getString("") + " " + stored.ds("IDE").de("SER").getString("")
                + " " + stored.ds("IDE").de("NBR").getString(""));
        // The stored means-of-payment total is 100, and the unused third means row stays empty.
        assertEquals(100d, stored.ds("AMT").de("MOP").getDouble(0));
        assertTrue(((KNumberedSubDataSet) stored.ds("MOP")).at(3).isEmpty());

        Desk.menu("Cash", "Cash payment of other transactions", "View");
        Desk.pick(0);
        w = Desk.window("Cash Other In");
        assertEquals("1", Desk.text(w, "Receipt Number"));
        assertEquals("Penalty on a declaration", Desk.text(w, "Transaction Description 2"));
    }

    @Test
    void refusesZeroOrDifferingTotalsOfAnOccasionalPayer() {
        Desk.menu("Cash", "Cash payment of other transactions", "New");
        DocumentWindow w = Desk.window("Cash Other In");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Declarant Code", "DEC01");
        // The declarant is cleared after being typed, which leaves an occasional payer whose name
        // is then typed by hand.
        Desk.type(w, "Declarant Code", "");
        Desk.type(w, "Name", "John Smith");
        Desk.press(w, "Save");
        // No transaction line is filled yet, so the total is zero and Save is refused.
        Desk.answer("Total amount for transactions cannot be equal to zero", "OK");

        Desk.type(w, "Transaction Code 1", "OT1");
        Desk.type(w, "Transaction Amount 1", "50");
        Desk.type(w, "Means of Payment Code 1", "10");
        Desk.type(w, "Means of Payment Amount 1", "40");
        Desk.press(w, "Save");
        // 50 owed against 40 collected is refused, and nothing is stored.
        Desk.answer("Amount to be paid is not equal to amount collected", "OK");
        assertTrue(receipts().isEmpty());

        Desk.type(w, "Means of Payment Amount 1", "50");
        Desk.press(w, "Save");
        // Declining to print still stores the receipt; the O 1 dialog follows, and the typed name
        // is kept in TRA.
        Desk.answer("Do you want to print receipt", "Cancel");
        Desk.answer("Receipt ref: O 1", "Close");
        assertEquals("John Smith", receipts().get(0).ds("TRA").de("NAM").getString(""));
    }
}
