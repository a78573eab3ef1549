/*
 * Drives the closing-balance screen through the Desk harness. Each test starts a fresh desktop
 * seeded with a lettering and a numbering series, then opens a New document for an account at
 * CUO02. The success path lists the account's unpaid declarations, stores the closing and answers
 * the two dialogs in the order they appear. It then checks the stored document, the SAD settlement
 * columns, the last ledger movement and the View window. The refusal path checks the messages for
 * a rejected account and for an account whose declarations already carry a settlement.
 */
package un.accounts.closingBalance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Year;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import appserver.Table;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import un.accounts.Desk;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

class ClosingBalanceTest {
    /**
     * Current calendar year, used both to seed the numbering series and to build the expected
     * receipt identity, so the two agree.
     */
    private static final String YEAR = String.valueOf(Year.now().getValue());

    /** A fresh desktop; closing balances (CH10) are lettered K and numbered from 1 at CUO02 this year. */
    @BeforeEach
    void start() {
        Desk.start();
        // Desk.on takes a callback that returns a value, hence the trailing null; only the stores
        // it makes on the server matter here.
        Desk.on(() -> {
            D_Lettering letters = new D_Lettering();
            letters.de("CH10").setString("K");
            Server.get().store(letters);
            D_Numbering series = new D_Numbering();
            // Site CUO02, the current year and letter K match the office typed by newClosing and
            // the letter given to CH10, and the initial value 1 is why the first receipt is
            // expected to be K 1.
            series.ds("SIT").de("COD").setString("CUO02");
            series.de("YER").setString(YEAR);
            series.de("CHR").setString("K");
            series.ds("SER").de("INI").setString("1");
            Server.get().store(series);
            return null;
        });
    }

    /**
     * Office first, then account; the callers read the holder code and name the window fills right
     * after the account is typed.
     */
    private static DocumentWindow newClosing(String account) {
        Desk.menu("Accounts", "Closing balance of a credit account", "New");
        DocumentWindow w = Desk.window("Closing Balance - New");
        Desk.type(w, "Customs Office Code", "CUO02");
        Desk.type(w, "Account Reference", account);
        return w;
    }

    /**
     * Linear scan of SAD for the row whose AST_NBR equals nbr; returns the raw row, or null when
     * no row matches.
     */
    private static String[] sad(String nbr) {
        Table t = Server.get().table("SAD");
        for (String[] r : t.rows) if (t.get(r, "AST_NBR").equals(nbr)) return r;
        return null;
    }

    /**
     * Waits for a JTable to appear, then reads columns 0, 5, 7 and 8 of each row through Desk.on,
     * separating them with spaces and ending each row with ';', e.g. "CUO02 301 IM4 4000;". An
     * empty grid yields "", which the refusal test expects.
     */
    private static String rows(DocumentWindow w) {
        JTable t = Desk.waitFor(() -> find(w), "table");
        return Desk.on(() -> {
            StringBuilder b = new StringBuilder();
            for (int r = 0; r < t.getRowCount(); r++)
                b.append(t.getValueAt(r, 0)).append(' ').append(t.getValueAt(r, 5)).append(' ').append(t.getValueAt(r, 7))
                        .append(' ').append(t.getValueAt(r, 8)).append(';');
            return b.toString();
        });
    }

    /**
     * Depth-first search for the first JTable; a nested container that holds one is searched
     * twice, once to test and once to return it.
     */
    private static JTable find(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JTable) return (JTable) k;
            if (k instanceof java.awt.Container && find((java.awt.Container) k) != null) return find((java.awt.Container) k);
        }
        return null;
    }

    @Test
    void settlesTheTwoUnpaidDeclarationsThenViewsTheReceipt() {
        DocumentWindow w = newClosing("CRE01");
        assertEquals("DEC01", Desk.text(w, "Account Holder Code"));
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Holder Name"));
        Desk.press(w, "Display Unpaid Declarations");
        // CRE01 has two unpaid declarations at CUO02, 301 for 4000 and 302 for 1000, which give
        // the 5,000.00 total below.
        assertEquals("CUO02 301 IM4 4000;CUO02 302 IM4 1000;", rows(w));
        assertEquals("5,000.00", Desk.text(w, "Total for Declarations"));

        Desk.press(w, "Store");
        // Answers follow the dialog order: first the confirmation naming the account and its two
        // declarations, then the receipt dialog, which is closed.
        Desk.answer("Do you want to close the balance of account CRE01 (2 declarations)?", "OK");
        Desk.answer("Receipt ref: K 1", "Close");

        List<Document> stored = Server.get().stored(D_ClosingBalance.class.getName());
        assertEquals(1, stored.size());
        // Identity is built from the IDE section's year, serial and number, e.g. YEAR + " K 1".
        assertEquals(YEAR + " K 1", stored.get(0).ds("IDE").de("YEA").getString("") + " "
                + stored.get(0).ds("IDE").de("SER").getString("") + " " + stored.get(0).ds("IDE").de("NBR").getString(""));
        Table t = Server.get().table("SAD");
        // Both declarations now point to the closing receipt through STL_SER and STL_NBR.
        for (String nbr : new String[] {"301", "302"})
            assertEquals("K 1", t.get(sad(nbr), "STL_SER") + " " + t.get(sad(nbr), "STL_NBR"));
        Table l = Server.get().table("LEDGER");
        // The newest ledger row is a CLB credit of 5000 on CRE01, equal to the declaration total;
        // the debit prints as 0.0.
        String[] move = l.rows.get(l.rows.size() - 1);
        assertEquals("CRE01 CLB K 1 0.0 5000.0", String.join(" ", l.get(move, "ACC_COD"), l.get(move, "OPE"),
                l.get(move, "SER"), l.get(move, "NBR"), l.get(move, "DEB"), l.get(move, "CRE")));

        Desk.menu("Accounts", "Closing balance of a credit account", "View");
        // The first entry of the list is the only closing stored.
        Desk.pick(0);
        w = Desk.window("Closing Balance - View");
        assertEquals("1", Desk.text(w, "Receipt Number"));
        assertEquals("CUO02 301 IM4 4000;CUO02 302 IM4 1000;", rows(w));
    }

    @Test
    void refusesAnUnknownAccountAndAnAccountWithNothingUnpaid() {
        DocumentWindow w = newClosing("PRE01");
        // PRE01 is not accepted as the account of a closing; the first document message is checked
        // and no holder name is filled.
        assertEquals("Invalid account reference", Desk.on(() -> w.getVisualDocument().getDocument().getMessages()).get(0));
        assertEquals("", Desk.text(w, "Holder Name"));

        // both declarations of CRE01 already settled by a credit statement payment
        Table t = Server.get().table("SAD");
        // Serial S, number 1 mark both declarations as settled, so CRE01 is left with nothing
        // unpaid.
        for (String nbr : new String[] {"301", "302"}) {
            t.set(sad(nbr), "STL_SER", "S");
            t.set(sad(nbr), "STL_NBR", "1");
        }
        Desk.type(w, "Account Reference", "CRE01");
        Desk.press(w, "Store");
        // Store then reports nothing to settle, the grid stays empty and no closing is stored.
        Desk.answer("There is no unpaid declaration to settle for this account", "OK");
        assertEquals("", rows(w));
        assertTrue(Server.get().stored(D_ClosingBalance.class.getName()).isEmpty());
    }
}
