/*
 * Exercises the cash payment of declarations window from typing to storing. Fields are filled
 * through Desk, the document behind the window is inspected, and the outcome is checked against
 * stored receipts, the numbering series and the SAD table. Setup stores a lettering that gives CH1
 * the letter C and a CUO01 series for the current year whose current number is 41, so the first
 * stored receipt is expected as C 42. Helpers open the window, fill declaration and
 * means-of-payment rows, and read the tax table. payTwoDeclarations is shared by the store and
 * view tests, while the other tests check refusals, the foreign-currency display and barcode
 * entry.
 */
package un.accounts.cashDeclIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import appserver.Table;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

class CashDeclInTest {
    /**
     * The current year as text; it is the numbering series year, and receipts and SAD rows are
     * expected under it.
     */
    private static final String YEAR = String.valueOf(Year.now().getValue());

    @BeforeEach
    void start() {
        Desk.start();
        // CH1 is lettered C; the paid SAD rows later carry CH1 as their receipt kind.
        D_Lettering letters = new D_Lettering();
        letters.de("CH1").setString("C");
        Server.get().store(letters);
        // A CUO01 series for letter C that starts at 1 with current number 41; storing one receipt
        // raises it to 42, as the store test asserts.
        D_Numbering series = new D_Numbering();
        series.de("YER").setString(YEAR);
        series.ds("SIT").de("COD").setString("CUO01");
        series.de("CHR").setString("C");
        series.ds("SER").de("INI").setString("1");
        series.ds("SER").de("CUR").setString("41");
        Server.get().store(series);
    }

    /**
     * Opens a new window and types the office; a null declarant or company leaves that field
     * untouched, which the occasional-payer test relies on.
     */
    private static DocumentWindow open(String office, String declarant, String company) {
        Desk.menu("Cash", "Cash payment of declarations", "New");
        DocumentWindow w = Desk.window("Cash Declarations In");
        Desk.type(w, "Customs Office Code", office);
        if (declarant != null) Desk.type(w, "Declarant Code", declarant);
        if (company != null) Desk.type(w, "Company Code", company);
        return w;
    }

    /**
     * Fills the year, serial and number of one declaration row; only the number varies, while 2026
     * and L are fixed.
     */
    private static void declaration(DocumentWindow w, int row, String number) {
        Desk.type(w, "Assessment Reference Year " + row, "2026");
        Desk.type(w, "Assessment Reference Serial " + row, "L");
        Desk.type(w, "Assessment Reference Number " + row, number);
    }

    /** The n-th field (1: declarations, 2: other payments, 3: means of payment) of that description. */
    private static void type(DocumentWindow w, String name, int n, String text) {
        // Several fields share one name across the three sections, so n selects the section; for
        // example, n = 2 for Amount 1 is the other-payments amount, not the declaration amount.
        ElfField f = Desk.on(() -> fields(w, name)).get(n - 1);
        // The text is set and an action event is posted on the Swing thread, with a combo box
        // unwrapped to its editor component first; Desk.idle() follows before the test goes on.
        SwingUtilities.invokeLater(() -> {
            Component ed = f.getEditor();
            if (ed instanceof JComboBox) ed = ((JComboBox<?>) ed).getEditor().getEditorComponent();
            ((JTextComponent) ed).setText(text);
            ((JTextField) ed).postActionEvent();
        });
        Desk.idle();
    }

    /**
     * Walks the component tree depth-first and collects ElfFields with a matching name; the order
     * in which they are found is what the n index in type relies on.
     */
    private static List<ElfField> fields(Container c, String name) {
        List<ElfField> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof ElfField && name.equals(k.getName())) out.add((ElfField) k);
            if (k instanceof Container) out.addAll(fields((Container) k, name));
        }
        return out;
    }

    /**
     * Types the means-of-payment code, then the amount in the third section, which is the one that
     * shares the name Amount.
     */
    private static void mop(DocumentWindow w, int row, String code, String amount) {
        Desk.type(w, "Means of Payment Code " + row, code);
        type(w, "Amount " + row, 3, amount);
    }

    private static Document doc(DocumentWindow w) {
        return w.getVisualDocument().getDocument();
    }

    private static List<Document> receipts() {
        return Server.get().stored(D_cashDeclIn.class.getName());
    }

    /** Two declarations and one other payment, paid in cash and by cheque, then stored and printed. */
    private static void payTwoDeclarations() {
        // Office CUO01, declarant DEC01 and company CMP01 pay declarations 201 and 202 plus OT1 at
        // 100, with 1000 in cash and a 3100 cheque drawn on BK01.
        DocumentWindow w = open("CUO01", "DEC01", "CMP01");
        declaration(w, 1, "201");
        declaration(w, 2, "202");
        Desk.type(w, "Transaction Code 1", "OT1");
        type(w, "Amount 1", 2, "100");
        mop(w, 1, "10", "1000");
        mop(w, 2, "20", "3100");
        Desk.type(w, "Bank Code 2", "BK01");
        assertEquals("Gamma Imports", Desk.text(w, "Name"));
        assertEquals(4100d, doc(w).ds("AMT").de("TOT").getDouble(0));
        assertEquals("CD Customs duty 2,500.00|VAT Value added tax 1,500.00|OT1 Storage fees 100.00|", taxes(doc(w)));
        Desk.press(w, "Store");
        Desk.answer("Do you want to print receipt", "OK");
    }

    /**
     * Joins the code, name and amount of each numbered TAX row with '|', counting from 1 up to
     * countDocuments because the rows are numbered from 1.
     */
    private static String taxes(Document d) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= ((so.kernel.core.KNumberedSubDataSet) d.ds("TAX")).countDocuments(); i++) {
            so.kernel.core.DataSet t = ((so.kernel.core.KNumberedSubDataSet) d.ds("TAX")).at(i);
            b.append(t.de("COD").getString("")).append(' ').append(t.de("NAM").getString("")).append(' ')
                    .append(t.de("AMT").getString("")).append('|');
        }
        return b.toString();
    }

    @Test
    void storesANumberedReceiptMarksTheDeclarationsPaidAndPrintsIt() {
        // The preview count before the run; printing must add exactly two to it.
        int previews = PrintPreview.opened.size();
        payTwoDeclarations();
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        Desk.press(Desk.dialog("Store is done.").getContentPane(), "Print receipt");
        // The store dialog's title carries the receipt reference C 42 and today's date.
        assertTrue(Desk.dialog("Store is done.").getTitle().contains("Receipt ref: C 42 " + today));
        Desk.answer("Store is done.", "Close");
        Desk.idle();
        assertEquals(previews + 2, PrintPreview.opened.size());
        assertEquals(1, receipts().size());
        Document r = receipts().get(0);
        assertEquals(YEAR + " C 42", r.ds("IDE").de("YEA").getString("") + " " + r.ds("IDE").de("SER").getString("")
                + " " + r.ds("IDE").de("NBR").getString(""));
        // The series' current number has advanced from 41 to 42.
        assertEquals("42", Server.get().stored(D_Numbering.class.getName()).get(0).ds("SER").de("CUR").getString(""));
        Table sad = Server.get().table("SAD");
        // Both paid declarations carry the receipt year, letter C, number 42 and kind CH1 in SAD.
        for (String nbr : new String[] {"201", "202"}) {
            String[] row = sad.find("AST_NBR", nbr);
            assertEquals(YEAR + " C 42 CH1", sad.get(row, "RCP_YER") + " " + sad.get(row, "RCP_SER") + " "
                    + sad.get(row, "RCP_NBR") + " " + sad.get(row, "RCP_KND"));
        }
    }

    @Test
    void viewsAStoredReceipt() {
        payTwoDeclarations();
        Desk.answer("Store is done.", "Close");
        Desk.menu("Cash", "Cash payment of declarations", "View");
        Desk.pick(0);
        DocumentWindow w = Desk.window("Cash Declarations In");
        assertEquals("42", Desk.text(w, "Receipt Number"));
        assertEquals("4,100.00", Desk.text(w, "Total Amount Collected"));
        ElfField dec = Desk.field(w, "Declarant Code");
        // In view mode the declarant editor is disabled.
        assertTrue(Desk.on(() -> !dec.getEditor().isEnabled()));
    }

    @Test
    void refusesAPaidDeclarationDuplicateCashAndDifferingTotals() {
        DocumentWindow w = open("CUO01", "DEC02", null);
        declaration(w, 1, "203");
        // Declaration 203 is refused as soon as it is typed, with the message left on the
        // document.
        assertEquals("[Declaration already paid]", doc(w).getMessages().toString());

        Desk.type(w, "Assessment Reference Number 1", "207");
        // Changing the number to 207 fills the row amount with 600.00; paying only 100 against it
        // makes the totals differ at Store.
        assertEquals("600.00", Desk.text(w, "Amount 1"));
        mop(w, 1, "10", "100");
        Desk.type(w, "Means of Payment Code 2", "10");
        Desk.answer("Only those means of payment that require a bank code may be duplicated", "OK");
        // The repeated cash code 10 on row 2 is cleared, because only means that need a bank code
        // may repeat.
        assertEquals("", doc(w).ds("MOP").ds("2").de("COD").getString(""));

        Desk.press(w, "Store");
        Desk.answer("Amount to be paid is not equal to amount collected", "OK");
        assertEquals(0, receipts().size());
    }

    @Test
    void refusesUnknownRefundDueForeignAndRepeatedDeclarationsRecheckingThemForANewTrader() {
        DocumentWindow w = open("CUO01", "DEC02", null);
        declaration(w, 1, "999");
        declaration(w, 2, "205");
        declaration(w, 3, "201");
        // Numbers 999, 205 and 201 each add one message, in row order; since no row carries an
        // amount, Store is refused on a zero total.
        assertEquals("[Declaration reference incorrect, Declaration cannot be paid, it must be reimbursed, "
                + "Declarant and declaration incompatible]", doc(w).getMessages().toString());
        Desk.press(w, "Store");
        Desk.answer("Total amount for declarations cannot be equal to zero", "OK");

        // Changing to DEC01 makes 201 payable and fills 1,500.00; company CMP02 then empties it
        // again with a company mismatch.
        Desk.type(w, "Declarant Code", "DEC01");
        assertEquals("1,500.00", Desk.text(w, "Amount 3"));
        Desk.type(w, "Company Code", "CMP02");
        assertEquals("", Desk.text(w, "Amount 3"));
        assertTrue(doc(w).getMessages().contains("Company and declaration incompatible"));
        // Typing 201 on row 4 duplicates row 3, so it is refused and the number is cleared.
        declaration(w, 4, "201");
        Desk.answer("cannot be duplicated", "OK");
        assertEquals("", Desk.text(w, "Assessment Reference Number 4"));
        assertEquals(0, receipts().size());
    }

    @Test
    void limitsAnOccasionalPayerToOneDeclaration() {
        // Without a declarant or company the payer is occasional, yet the name Gamma Imports is
        // still filled from the declaration.
        DocumentWindow w = open("CUO01", null, null);
        declaration(w, 1, "201");
        declaration(w, 2, "202");
        assertEquals("Gamma Imports", Desk.text(w, "Name"));
        mop(w, 1, "10", "4000");
        Desk.press(w, "Store");
        Desk.answer("Limited to one declaration when occassional", "OK");
        assertEquals(0, receipts().size());
    }

    /** Five other-payment rows; two of one code add up in the tax table; the total is shown in euros. */
    @Test
    void showsTheAmountInForeignCurrency() {
        DocumentWindow w = open("CUO01", "DEC01", null);
        // The other-payments section starts with five rows.
        assertEquals(5, ((so.kernel.core.KNumberedSubDataSet) doc(w).ds("OTH")).countDocuments());
        declaration(w, 1, "201");
        declaration(w, 2, "202");
        Desk.type(w, "Transaction Code 1", "OT2");
        type(w, "Amount 1", 2, "100");
        Desk.type(w, "Transaction Code 2", "OT2");
        type(w, "Amount 2", 2, "25.50");
        // Two OT2 rows of 100 and 25.50 add up to a single tax line of 125.50.
        assertTrue(taxes(doc(w)).endsWith("|OT2 Penalty on a declaration 125.50|"), taxes(doc(w)));
        Desk.on(() -> {
            // Clicks the first check box in the first submenu of the window's first menu before
            // the currency code is typed.
            JMenu mode = (JMenu) w.getJMenuBar().getMenu(0).getMenuComponent(0);
            ((JCheckBoxMenuItem) mode.getMenuComponent(0)).doClick();
            return null;
        });
        Desk.type(w, "Currency Code", "EUR");
        assertEquals("Euro", Desk.text(w, "Currency Name"));
        assertEquals("3,750.45", Desk.text(w, "Total Amount in Foreign Currency"));
    }

    @Test
    void fillsTheDeclarationFromItsBarcode() {
        Desk.menu("Cash", "Cash payment of declarations", "New");
        DocumentWindow w = Desk.window("Cash Declarations In");
        // One barcode fills the office, declarant, company and the first declaration's reference.
        Desk.type(w, "Barcode", "20260101000000000000000000207");
        assertEquals("CUO01 DEC02 CMP02", Desk.text(w, "Customs Office Code") + " " + Desk.text(w, "Declarant Code")
                + " " + Desk.text(w, "Company Code"));
        assertEquals("2026 L 207", Desk.text(w, "Assessment Reference Year 1") + " "
                + Desk.text(w, "Assessment Reference Serial 1") + " " + Desk.text(w, "Assessment Reference Number 1"));
        // An unknown barcode leaves its message on the BAR element itself rather than on the
        // document.
        Desk.type(w, "Barcode", "999");
        assertEquals("[Declaration does not exist]", doc(w).de("BAR").getMessages().toString());
    }
}
