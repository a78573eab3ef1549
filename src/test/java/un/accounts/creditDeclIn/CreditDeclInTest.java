/*
 * Tests charging declarations to a credit account. Each test starts a fresh desktop with lettering
 * K for CH2 and a K series at CUO01, then fills the Credit Declarations In window.
 * chargeTwoDeclarations enters two assessments, one other payment and one means of payment, checks
 * the derived totals and stores. The tests then check the store dialog, the SAD receipt columns,
 * the CRE01 ledger charges and balance, or reopen the receipt in View. The other-payment and
 * means-of-payment grids reuse the declaration grid's field name "Amount 1", so a local helper
 * types into the n-th field of a name. The refusal test walks an unknown account, a paid
 * declaration and a credit overrun in one window.
 */
package un.accounts.creditDeclIn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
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
import un.accounts.Desk;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

class CreditDeclInTest {
    private static final String YEAR = String.valueOf(Year.now().getValue());

    @BeforeEach
    void start() {
        Desk.start();
        D_Lettering letters = new D_Lettering();
        letters.de("CH2").setString("K");
        Server.get().store(letters);
        D_Numbering series = new D_Numbering();
        series.de("YER").setString(YEAR);
        series.ds("SIT").de("COD").setString("CUO01");
        series.de("CHR").setString("K");
        series.ds("SER").de("INI").setString("1");
        Server.get().store(series);
    }

    private static DocumentWindow open(String account) {
        Desk.menu("Accounts", "Payment of declarations on a credit account", "New");
        DocumentWindow w = Desk.window("Credit Declarations In");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Account Reference", account);
        return w;
    }

    /**
     * Year 2026, serial L and the number together identify an assessment; row picks the grid line
     * through the field-name suffix.
     */
    private static void declaration(DocumentWindow w, int row, String number) {
        Desk.type(w, "Assessment Reference Year " + row, "2026");
        Desk.type(w, "Assessment Reference Serial " + row, "L");
        Desk.type(w, "Assessment Reference Number " + row, number);
    }

    /** Types into the n-th field of that description (1: declarations, 2: other payments, 3: means of payment). */
    private static void type(DocumentWindow w, String name, int n, String text) {
        // n - 1 relies on fields returning matches in component-tree order: declarations first,
        // then other payments, then means of payment.
        ElfField f = Desk.on(() -> fields(w, name)).get(n - 1);
        // The text is set and the action event posted inside invokeLater, that is on the Swing
        // event thread, and Desk.idle follows before the caller reads anything.
        SwingUtilities.invokeLater(() -> {
            Component ed = f.getEditor();
            // For a combo box the text goes into its editor component; either way the editor must
            // be a JTextField for the casts below.
            if (ed instanceof JComboBox) ed = ((JComboBox<?>) ed).getEditor().getEditorComponent();
            ((JTextComponent) ed).setText(text);
            ((JTextField) ed).postActionEvent();
        });
        Desk.idle();
    }

    /**
     * Depth-first collection of every ElfField whose component name matches; an ElfField is also
     * searched inside, since it is a Container.
     */
    private static List<ElfField> fields(Container c, String name) {
        List<ElfField> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof ElfField && name.equals(k.getName())) out.add((ElfField) k);
            if (k instanceof Container) out.addAll(fields((Container) k, name));
        }
        return out;
    }

    private static Document doc(DocumentWindow w) {
        return w.getVisualDocument().getDocument();
    }

    private static List<Document> receipts() {
        return Server.get().stored(D_creditDeclIn.class.getName());
    }

    /** Two declarations charged to CRE01, a storage fee paid in cash; stored. */
    private static void chargeTwoDeclarations() {
        DocumentWindow w = open("CRE01");
        assertEquals("DEC01 Alpha Customs Brokers", Desk.text(w, "Account Holder Code") + " " + Desk.text(w, "Holder Name"));
        declaration(w, 1, "201");
        declaration(w, 2, "202");
        // Amount 1 is the first declaration's 1500; with 202 the total reaches 4000, so 202
        // accounts for 2500.
        assertEquals("1,500.00", Desk.text(w, "Amount 1"));
        assertEquals("4,000.00", Desk.text(w, "Total for Declarations"));
        Desk.type(w, "Transaction Code 1", "OT1");
        // Second "Amount 1" is the other payment for OT1 and the third is the cash slot, both 100,
        // so 100.00 is collected.
        type(w, "Amount 1", 2, "100");
        Desk.type(w, "Means of Payment Code 1", "10");
        type(w, "Amount 1", 3, "100");
        assertEquals("Storage fees Cash 100.00", Desk.text(w, "Transaction Description 1") + " "
                + Desk.text(w, "Means of Payment Description 1") + " " + Desk.text(w, "Amount Collected"));
        // TAX is cast to KNumberedSubDataSet to count its sub-documents, three after these
        // entries.
        assertEquals(3, ((so.kernel.core.KNumberedSubDataSet) doc(w).ds("TAX")).countDocuments());
        Desk.press(w, "Store");
    }

    @Test
    void chargesTwoDeclarationsToTheAccount() {
        chargeTwoDeclarations();
        // Same dd/MM/yyyy form the dialog title uses for the receipt date.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        assertTrue(Desk.dialog("Store is done.").getTitle().contains("Receipt ref: K 1 " + today));
        Desk.answer("Store is done.", "Close");
        assertEquals(1, receipts().size());
        Table sad = Server.get().table("SAD");
        for (String nbr : new String[] {"201", "202"}) {
            String[] row = sad.find("AST_NBR", nbr);
            // Each charged declaration points back to the receipt: account CRE01, YEAR, K 1 and
            // kind CH2.
            assertEquals("CRE01 " + YEAR + " K 1 CH2", sad.get(row, "CRE_COD") + " " + sad.get(row, "RCP_YER") + " "
                    + sad.get(row, "RCP_SER") + " " + sad.get(row, "RCP_NBR") + " " + sad.get(row, "RCP_KND"));
        }
        Table ledger = Server.get().table("LEDGER");
        StringBuilder charges = new StringBuilder();
        for (String[] r : ledger.rows)
            if (ledger.get(r, "ACC_COD").equals("CRE01"))
                charges.append(ledger.get(r, "OPE")).append(' ').append(ledger.get(r, "NBR")).append(' ')
                        .append(ledger.get(r, "DEB")).append('|');
        // CRE01 debits in ledger order: two charges present before the test, 4000 and 1000 with no
        // decimals, then this receipt's 1500.0 and 2500.0, both numbered 1.
        assertEquals("CHG 1 4000|CHG 2 1000|CHG 1 1500.0|CHG 1 2500.0|", charges.toString());
        assertEquals(91000d, Server.get().accounts.balance(Server.get().accounts.get("CRE01")));
    }

    @Test
    void viewsAStoredReceipt() {
        chargeTwoDeclarations();
        // The store dialog left open by the helper is closed before the View menu is used.
        Desk.answer("Store is done.", "Close");
        Desk.menu("Accounts", "Payment of declarations on a credit account", "View");
        Desk.pick(0);
        DocumentWindow w = Desk.window("Credit Declarations In");
        assertEquals("K 1 CRE01", Desk.text(w, "Receipt Serial") + " " + Desk.text(w, "Receipt Number") + " "
                + Desk.text(w, "Account Reference"));
        assertEquals("4,000.00", Desk.text(w, "Total for Declarations"));
    }

    @Test
    void refusesAnUnknownAccountAPaidDeclarationAndACreditOverrun() {
        DocumentWindow w = open("CRE99");
        // getMessages prints as a list, hence the brackets.
        assertEquals("[Account code incorrect]", doc(w).getMessages().toString());
        Desk.type(w, "Account Reference", "CRE01");
        declaration(w, 1, "203");
        assertEquals("[Declaration already paid]", doc(w).getMessages().toString());

        Table accounts = Server.get().accounts.table();
        // Lowering ACC_AMT of CRE01 to 8000 leaves too little credit: the ledger already holds
        // 5000 for CRE01, and 1500 for 201 plus 2500 for 202 would reach 9000.
        accounts.set(accounts.find("ACC_COD", "CRE01"), "ACC_AMT", "8000");
        // Row 1 is retyped from the paid 203 to 201, which is accepted, so only 202 is refused and
        // the total stays 1,500.00.
        Desk.type(w, "Assessment Reference Number 1", "201");
        declaration(w, 2, "202");
        assertEquals("[Amount exceeds the remaining credit of the account]", doc(w).getMessages().toString());
        assertEquals("1,500.00", Desk.text(w, "Total for Declarations"));
    }
}
