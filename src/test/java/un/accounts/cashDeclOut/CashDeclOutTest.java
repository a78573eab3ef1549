/*
 * Tests the cash refund of declarations window. A new refund is opened from the Cash menu and
 * declaration rows are typed. Storing is checked against stored D_cashDeclOut documents, the SAD
 * table and the print preview count. Setup stores a lettering inside Desk.on that gives CH7 the
 * letter R, with a CUO01 series for the current year starting at 1, so the first refund is R 1.
 * The messages helper reads the document behind the window, which lets tests check which
 * declarations were refused and in what order.
 */
package un.accounts.cashDeclOut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Year;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import appserver.Table;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

class CashDeclOutTest {
    private static final String YEAR = String.valueOf(Year.now().getValue());

    /** A fresh desktop; cash refunds (CH7) are lettered R and numbered from 1 at CUO01 this year. */
    @BeforeEach
    void start() {
        Desk.start();
        Desk.on(() -> {
            D_Lettering letters = new D_Lettering();
            letters.de("CH7").setString("R");
            Server.get().store(letters);
            D_Numbering series = new D_Numbering();
            series.ds("SIT").de("COD").setString("CUO01");
            series.de("YER").setString(YEAR);
            series.de("CHR").setString("R");
            series.ds("SER").de("INI").setString("1");
            Server.get().store(series);
            return null;
        });
    }

    /**
     * Opens a new refund at CUO01 for the given declarant and returns the window for further
     * typing.
     */
    private static DocumentWindow newRefund(String declarant) {
        Desk.menu("Cash", "Cash refund of declarations", "New");
        DocumentWindow w = Desk.window("Cash Declarations Out - New");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Declarant Code", declarant);
        return w;
    }

    /** Types the assessment reference 2026 L nbr on a declaration row. */
    private static void declaration(DocumentWindow w, int row, String nbr) {
        Desk.type(w, "Assessment Reference Year " + row, "2026");
        Desk.type(w, "Assessment Reference Serial " + row, "L");
        Desk.type(w, "Assessment Reference Number " + row, nbr);
    }

    /**
     * A linear search of the SAD rows by assessment number; it returns null when no row matches.
     */
    private static String[] sad(String nbr) {
        Table t = Server.get().table("SAD");
        for (String[] r : t.rows) if (t.get(r, "AST_NBR").equals(nbr)) return r;
        return null;
    }

    @Test
    void refundsTwoDeclarationsThenViewsTheReceipt() {
        DocumentWindow w = newRefund("DEC01");
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Name"));
        declaration(w, 1, "204");
        declaration(w, 2, "208");
        // a row changed to a declaration already on another row keeps nothing of the one it held
        Desk.type(w, "Assessment Reference Number 2", "204");
        Desk.answer("cannot be duplicated", "OK");
        // After the refusal, row 2 is empty: the total holds only the 300.00 for 204, and the
        // empty reference field leaves the trailing space.
        assertEquals("300.00 ", Desk.text(w, "Amount Refunded") + " " + Desk.text(w, "Declarant Reference Number 2"));
        // Typing 208 again restores the row, so the refund becomes 300 + 200 = 500.00, matched by
        // 500 paid in cash.
        Desk.type(w, "Assessment Reference Number 2", "208");
        assertEquals("IM4", Desk.text(w, "Model 1"));
        assertEquals("1008", Desk.text(w, "Declarant Reference Number 2"));
        assertEquals("500.00", Desk.text(w, "Amount Refunded"));
        Desk.type(w, "Means of Payment Code 1", "10");
        Desk.type(w, "Means of Payment Amount 1", "500");
        assertEquals("Cash", Desk.text(w, "Means of Payment Description 1"));
        int previews = PrintPreview.opened.size();
        Desk.press(w, "Store");
        Desk.answer("Do you want to print receipt", "OK");
        // The dialog found by the reference R 1 has the print button; together with the first OK,
        // two previews are expected.
        Desk.press(Desk.dialog("Receipt ref: R 1").getContentPane(), "Print receipt");
        Desk.answer("Receipt ref: R 1", "Close");
        assertEquals(previews + 2, Desk.on(PrintPreview.opened::size));

        List<Document> stored = Server.get().stored(D_cashDeclOut.class.getName());
        assertEquals(1, stored.size());
        assertEquals(YEAR + " R 1", stored.get(0).ds("IDE").de("YEA").getString("") + " "
                + stored.get(0).ds("IDE").de("SER").getString("") + " " + stored.get(0).ds("IDE").de("NBR").getString(""));
        Table t = Server.get().table("SAD");
        // Both refunded declarations carry kind CH7, letter R and number 1 in SAD.
        for (String nbr : new String[] {"204", "208"})
            assertEquals("CH7 R 1", t.get(sad(nbr), "RCP_KND") + " " + t.get(sad(nbr), "RCP_SER") + " " + t.get(sad(nbr), "RCP_NBR"));

        Desk.menu("Cash", "Cash refund of declarations", "View");
        Desk.pick(0);
        w = Desk.window("Cash Declarations Out - View");
        assertEquals("1", Desk.text(w, "Receipt Number"));
        assertEquals("200.00", Desk.text(w, "Amount to Refund 2"));

        // a refunded declaration cannot be refunded again
        w = newRefund("DEC01");
        declaration(w, 1, "204");
        assertEquals(List.of("Declaration already refunded"), messages(w));
    }

    @Test
    void refusesWhatCannotBeRefunded() {
        DocumentWindow w = newRefund("DEC01");
        declaration(w, 1, "201");
        declaration(w, 2, "206");
        declaration(w, 3, "205");
        declaration(w, 4, "999");
        // Messages follow row order: 201 must be paid, 206 was already refunded, 205 belongs to
        // another declarant, and 999 is unknown.
        assertEquals(List.of("Declaration cannot be reimbursed, it must be paid", "Declaration already refunded",
                "Declarant and declaration incompatible", "Declaration reference incorrect"), messages(w));

        declaration(w, 5, "201");
        Desk.answer("cannot be duplicated", "OK");
        assertEquals("", Desk.text(w, "Assessment Reference Number 5"));

        Desk.press(w, "Store");
        Desk.answer("Amount to be paid is not equal to amount collected", "OK");
        // After the total refusal, the status still shows the first row's message.
        assertEquals("Declaration cannot be reimbursed, it must be paid", Desk.on(w::getStatus));
        assertTrue(Server.get().stored(D_cashDeclOut.class.getName()).isEmpty());
    }

    @Test
    void showsTheRefundInAForeignCurrency() {
        DocumentWindow w = newRefund("DEC01");
        declaration(w, 1, "204");
        Desk.on(() -> {
            // Clicks the first item of the first submenu of the window's first menu before GBP is
            // typed.
            JMenuItem fcy = ((javax.swing.JMenu) w.getJMenuBar().getMenu(0).getItem(0)).getItem(0);
            fcy.doClick();
            return null;
        });
        Desk.type(w, "Currency Code", "GBP");
        assertEquals("240.00", Desk.text(w, "Total Amount in Foreign Currency"));
    }

    /**
     * Reads the document's messages through Desk.on.
     */
    private static List<String> messages(DocumentWindow w) {
        return Desk.on(() -> w.getVisualDocument().getDocument().getMessages());
    }
}
