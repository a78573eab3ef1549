/*
 * Drives the desktop client through the Desk helper against the in-memory Server. Each test starts
 * the desk anew, opens the "New" operation from the Accounts menu, and types an office and a
 * guarantee account. It then reads the loaded fields, messages and status, and checks the server's
 * LEDGER and accounts tables. The first test credits an account, saves, prints, and reopens
 * through New. The second checks the refusals.
 */
package un.accounts.CreditingDecGua;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import appserver.Table;
import so.kernel.client.DocumentWindow;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;

public class CreditingDecGuaTest {
    private static final String TITLE = "Crediting Declaration Guarantee";

    @BeforeEach
    void start() {
        Desk.start();
    }

    /**
     * The office is typed before the account.
     */
    public static DocumentWindow open(String menu, String title, String office, String account) {
        Desk.menu("Accounts", menu, "New");
        DocumentWindow w = Desk.window(title);
        Desk.type(w, "Customs Office Code", office);
        Desk.type(w, "Guarantee Account Code", account);
        return w;
    }

    /**
     * Reads the document's messages through Desk.on, the same way the other field reads go through
     * Desk.
     */
    static List<String> messages(DocumentWindow w) {
        return Desk.on(() -> w.getVisualDocument().getDocument().getMessages());
    }

    /** The last movement of the ledger: account, operation, debit, credit. */
    public static String lastMovement() {
        Table l = Server.get().table("LEDGER");
        // Takes the last LEDGER row, so it needs at least one movement: with an empty table,
        // rows.get(-1) throws.
        String[] r = l.rows.get(l.rows.size() - 1);
        // For a credit of 2500 on GUA01, this reads "GUA01 CRD 0.0 2500.0", with the debit first
        // and the credit last.
        return l.get(r, "ACC_COD") + " " + l.get(r, "OPE") + " " + l.get(r, "DEB") + " " + l.get(r, "CRE");
    }

    @Test
    void creditsTheAccountAndTheNextDocumentShowsIt() {
        DocumentWindow w = open("Crediting declarant guarantee account", TITLE, "CUO01", "GUA01");
        assertEquals("DEC01", Desk.text(w, "Declarant Code"));
        assertEquals("Alpha Customs Brokers", Desk.text(w, "Declarant Name"));
        assertEquals("1 Harbour Road\nPort City", Desk.text(w, "Declarant Address"));
        assertEquals("50,000.00", Desk.text(w, "Current Guarantee Amount"));
        assertEquals("47,000.00", Desk.text(w, "Previous Balance"));
        Desk.type(w, "Additional Guarantee Amount", "2500");
        // The current balance is the previous balance plus the additional amount: 47,000.00 +
        // 2,500.00 = 49,500.00.
        assertEquals("49,500.00", Desk.text(w, "Current Balance"));
        Desk.press(w, "Save");
        JDialog done = Desk.dialog("Save is done.");
        // Ticks the print box and then presses New in the end-of-transaction dialog, which should
        // open a preview and a fresh document.
        Desk.press(done.getContentPane(), "Print document");
        Desk.press(done.getContentPane(), "New");

        assertEquals("GUA01 CRD 0.0 2500.0", lastMovement());
        // The stored guarantee amount grows by the credit: 50,000 + 2,500 = 52,500.
        assertEquals("52500.0", Server.get().accounts.table().get(Server.get().accounts.get("GUA01"), "ACC_AMT"));
        // Polls until a print preview exists and returns the title of the newest one, which must
        // be the document title.
        assertEquals(TITLE, Desk.waitFor(() -> PrintPreview.opened.isEmpty() ? null
                : PrintPreview.opened.get(PrintPreview.opened.size() - 1).getTitle(), "preview"));
        w = Desk.window(TITLE);
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Guarantee Account Code", "GUA01");
        assertEquals("52,500.00", Desk.text(w, "Current Guarantee Amount"));
        // The next document shows the saved state: a guarantee of 52,500.00 and a previous balance
        // of 49,500.00, the current balance of the saved credit.
        assertEquals("49,500.00", Desk.text(w, "Previous Balance"));
    }

    @Test
    void refusesAnExpiredAccountAndOtherOffices() {
        DocumentWindow w = open("Crediting declarant guarantee account", TITLE, "CUO03", "GUA01");
        // Office CUO03 is refused for this account. The expected warning text ends with a space.
        assertEquals(List.of("Warning - You are not authorized to process this in this office "), messages(w));
        Desk.type(w, "Customs Office Code", "CUO02");
        Desk.type(w, "Guarantee Account Code", "GUA02");
        // With an expired account, none of the declarant or guarantee fields are loaded.
        assertEquals(List.of("The account has expired"), messages(w));
        assertEquals("", Desk.text(w, "Declarant Code"));
        assertEquals("", Desk.text(w, "Declarant Name"));
        assertEquals("", Desk.text(w, "Current Guarantee Amount"));
        int movements = Server.get().table("LEDGER").rows.size();
        Desk.press(w, "Save");
        assertEquals("The account has expired", Desk.on(w::getStatus));
        // Saving is refused with the expiry shown in the status bar, and the LEDGER row count is
        // unchanged.
        assertEquals(movements, Server.get().table("LEDGER").rows.size());
    }
}
