/*
 * Tests paying a declaration from a prepaid account and refunding it. Each test starts a fresh
 * desktop with lettering P for CH9 and Q for CH11 and a series for each at CUO01, then fills
 * receipt windows for the same declaration. The first test pays 600 from PRE01, checks the prints,
 * balance, ledger and SAD, and views the receipt. It then has a 700 refund refused and a 600
 * refund accepted, which restores the balance. The second test checks refused accounts, a payment
 * above a balance lowered by a direct server posting, and a refund of a declaration never paid
 * from the account.
 */
package un.accounts.prepaid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Year;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import appserver.Table;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import so.kernel.core.PrintablePage;
import un.accounts.Desk;
import un.accounts.refundprepaid.D_RefundPrepaid;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

/** Paying a declaration from a prepaid account (prepaid) and refunding it to the account (refundprepaid). */
class PrepaidTest {
    private static final String YEAR = String.valueOf(Year.now().getValue());
    /**
     * Window titles of the payment and refund screens, used both to find the windows and to pass
     * into receipt.
     */
    private static final String PAY = "Prepaid Declaration Receipt", REFUND = "Refund Prepaid Declaration Receipt";

    /** A fresh desktop; prepaid receipts (CH9) are lettered P, their refunds (CH11) Q, numbered from 1 at CUO01. */
    @BeforeEach
    void start() {
        Desk.start();
        Desk.on(() -> {
            D_Lettering letters = new D_Lettering();
            letters.de("CH9").setString("P");
            letters.de("CH11").setString("Q");
            Server.get().store(letters);
            for (String letter : new String[] {"P", "Q"}) {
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

    /** Opens a new receipt (payment or refund) for declaration C 107 / L 207 of CUO01 and stores it. */
    private static DocumentWindow receipt(String menu, String title, String account, String amount) {
        Desk.menu("Accounts", menu, "New");
        DocumentWindow w = Desk.window(title);
        Desk.type(w, "Account Reference", account);
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Customs Reference Year", "2026");
        Desk.type(w, "Customs Reference Serial", "C");
        Desk.type(w, "Customs Reference Number", "107");
        Desk.type(w, "Customs Reference Date", "16/11/2026");
        Desk.type(w, "Assessment Reference Year", "2026");
        Desk.type(w, "Assessment Reference Serial", "L");
        Desk.type(w, "Assessment Reference Number", "207");
        Desk.type(w, "Assessment Reference Date", "17/11/2026");
        Desk.type(w, "Amount", amount);
        // Window is returned still open, so callers answer the dialogs Store raises and can retype
        // fields and store again.
        Desk.press(w, "Store");
        return w;
    }

    private static double balance() {
        return Server.get().accounts.balance(Server.get().accounts.get("PRE01"));
    }

    private static String lastMovement() {
        Table l = Server.get().table("LEDGER");
        String[] r = l.rows.get(l.rows.size() - 1);
        return String.join(" ", l.get(r, "ACC_COD"), l.get(r, "OPE"), l.get(r, "SER"), l.get(r, "NBR"),
                l.get(r, "DEB"), l.get(r, "CRE"));
    }

    @Test
    void paysADeclarationThenRefundsItToTheAccount() {
        // Counted first, so the assertion after the store measures only the two previews it opens:
        // one from the print prompt, one from the end dialog's button.
        int previews = PrintPreview.opened.size();
        DocumentWindow w = receipt("Prepaid declaration receipts", PAY, "PRE01", "600");
        assertEquals("CMP01 Gamma Imports", Desk.text(w, "Account Holder Code") + " " + Desk.text(w, "Holder Name"));
        assertEquals("PORT OFFICE", Desk.text(w, "Customs Office Name"));
        Desk.answer("Do you want to print receipt", "OK");
        Desk.press(Desk.dialog("Store is done.").getContentPane(), "Print receipt");
        Desk.answer("Store is done.", "Close");
        assertEquals(previews + 2, Desk.on(PrintPreview.opened::size));
        // 10000 - 600 = 9400, matching a PAY debit of 600.0 under P 1.
        assertEquals(9400d, balance());
        assertEquals("PRE01 PAY P 1 600.0 0.0", lastMovement());
        Table t = Server.get().table("SAD");
        String[] sad = t.find("AST_NBR", "207");
        // SAD row of assessment 207 records receipt kind CH9 and P 1.
        assertEquals("CH9 P 1", t.get(sad, "RCP_KND") + " " + t.get(sad, "RCP_SER") + " " + t.get(sad, "RCP_NBR"));

        Desk.menu("Accounts", "Prepaid declaration receipts", "View");
        Desk.pick(0);
        w = Desk.window(PAY);
        assertEquals("1", Desk.text(w, "Receipt Number"));
        assertEquals("IM", Desk.text(w, "Type of Declaration"));

        // more than was paid is refused; the amount paid is refunded to PRE01
        w = receipt("Refunds of prepaid declarations", REFUND, "PRE01", "700");
        Desk.answer("Do you want to print receipt", "Cancel");
        Desk.answer("The amount is above what remains to be refunded", "OK");
        Desk.type(w, "Amount", "600");
        Desk.press(w, "Store");
        Desk.answer("Do you want to print receipt", "OK");
        Desk.answer("Store is done.", "Close");
        // Last preview is the refund receipt, recognised by its heading text.
        assertTrue(Desk.on(() -> ((PrintablePage) PrintPreview.opened.get(PrintPreview.opened.size() - 1).getPages().get(0))
                .getTexts().contains("CUSTOMS REFUND RECEIPT"))); // P_RefundPrepaid
        // 9400 + 600 brings PRE01 back to 10000, shown as an RFD credit of 600.0 under Q 1.
        assertEquals(10000d, balance());
        assertEquals("PRE01 RFD Q 1 0.0 600.0", lastMovement());
        List<Document> refunds = Server.get().stored(D_RefundPrepaid.class.getName());
        assertEquals("Q 1", refunds.get(0).ds("IDE").de("SER").getString("") + " " + refunds.get(0).ds("IDE").de("NBR").getString(""));

        Desk.menu("Accounts", "Refunds of prepaid declarations", "View");
        Desk.pick(0);
        w = Desk.window(REFUND);
        assertEquals("CMP01 Gamma Imports", Desk.text(w, "Account Holder Code") + " " + Desk.text(w, "Holder Name"));
    }

    @Test
    void refusesUnknownAccountsAndPaymentsAboveTheBalance() {
        DocumentWindow w = receipt("Prepaid declaration receipts", PAY, "PRE99", "600");
        // PRE99 is refused in the status line, while PRE02 is refused through the document
        // messages.
        assertEquals("Invalid account reference", Desk.on(w::getStatus));
        Desk.type(w, "Account Reference", "PRE02");
        assertEquals(List.of("Invalid account reference"), Desk.on(() -> w.getVisualDocument().getDocument().getMessages()));

        Desk.on(() -> {
            // A PAY movement of 9700 is posted straight to the server, leaving PRE01 with 300,
            // less than the 600 on the receipt.
            Server.get().accounts.post("PRE01", "PAY", "Prepaid declaration payment", "P", "0", null, "CUO01", 9700, 0);
            return null;
        });
        Desk.type(w, "Account Reference", "PRE01");
        Desk.press(w, "Store");
        Desk.answer("Do you want to print receipt", "Cancel");
        Desk.answer("The amount is above the account's balance", "OK");
        assertEquals(300d, balance());
        // A refused store leaves no D_Prepaid stored and no receipt serial on the SAD row of 207.
        assertTrue(Server.get().stored(D_Prepaid.class.getName()).isEmpty());
        assertEquals("", Server.get().table("SAD").get(Server.get().table("SAD").find("AST_NBR", "207"), "RCP_SER"));

        // a declaration not paid from the account cannot be refunded to it
        receipt("Refunds of prepaid declarations", REFUND, "PRE01", "600");
        Desk.answer("Do you want to print receipt", "Cancel");
        Desk.answer("The declaration was not paid from this account", "OK");
    }
}
