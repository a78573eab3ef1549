/*
 * Tests payments into a prepaid account. Each test starts a fresh desktop with letterings D and W
 * and a matching series per letter at CUO01, then fills the payment window through the Desk
 * harness. deposit pays 750 using two means-of-payment slots, saves, answers the print prompts,
 * and checks the previews, the balance and the ledger. paysIntoThePrepaidAccount reuses deposit,
 * then checks the stored receipt and its View window. The refusal test covers an inactive account,
 * the same account once activated, and a save with nothing collected.
 */
package un.accounts.creditAccount;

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
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

public class CreditAccountTest {
    public static final String YEAR = String.valueOf(Year.now().getValue());

    /** A fresh desktop; payments into accounts (CH3) are lettered D, refunds (CH5) W, both numbered from 1 at CUO01. */
    @BeforeEach
    public void start() {
        Desk.start();
        Desk.on(() -> {
            D_Lettering letters = new D_Lettering();
            letters.de("CH3").setString("D");
            letters.de("CH5").setString("W");
            Server.get().store(letters);
            // One series per letter, so D and W each start from 1 on their own.
            for (String letter : new String[] {"D", "W"}) {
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

    /** Opens a New document of the menu item at office CUO01 on the account. */
    public static DocumentWindow open(String item, String title, String account) {
        Desk.menu("Accounts", item, "New");
        DocumentWindow w = Desk.window(title);
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Account Reference", account);
        return w;
    }

    /**
     * row is the slot number appended to the field names, e.g. row 1 targets "Means of Payment
     * Code 1" and "Means of Payment Amount 1".
     */
    public static void mop(DocumentWindow w, int row, String code, String amount) {
        Desk.type(w, "Means of Payment Code " + row, code);
        Desk.type(w, "Means of Payment Amount " + row, amount);
    }

    /**
     * Balance of PRE01 as the server computes it; with no receipt saved it stays 10000, as the
     * refusal test asserts.
     */
    public static double balance() {
        return Server.get().accounts.balance(Server.get().accounts.get("PRE01"));
    }

    /** The last movement of the ledger: account, operation, receipt, office, debit, credit. */
    public static String lastMovement() {
        Table t = Server.get().table("LEDGER");
        String[] r = t.rows.get(t.rows.size() - 1);
        // Columns are picked by index, so this depends on the LEDGER column order: 0 and 1 give
        // account and operation, 3 and 4 the receipt serial and number, 6 the office, 7 and 8
        // debit and credit, e.g. "PRE01 DEP D 1 CUO01 0.0 750.0".
        return String.join(" ", r[0], r[1], r[3], r[4], r[6], r[7], r[8]);
    }

    static List<Document> receipts() {
        // Looked up by the class name as a string rather than by a class literal.
        return Server.get().stored("un.accounts.creditAccount.D_creditAccount");
    }

    /** Pays 750 into PRE01 in cash and by cheque (the last slot): numbered D 1, credited, printed twice. */
    public static void deposit() {
        DocumentWindow w = open("Payment into a prepaid account", "Credit Account", "PRE01");
        assertEquals("CMP01 Gamma Imports", Desk.text(w, "Account Holder Code") + " " + Desk.text(w, "Holder Name"));
        mop(w, 1, "10", "500");
        // Slot 12 takes a cheque with its own reference and bank; the window derives its
        // description "Cheque" from code 20.
        Desk.type(w, "Means of Payment Code 12", "20");
        Desk.type(w, "Means of Payment Reference 12", "CHQ 77");
        Desk.type(w, "Bank Code 12", "BK01");
        Desk.type(w, "Means of Payment Amount 12", "250");
        assertEquals("Cheque", Desk.text(w, "Means of Payment Description 12"));
        Document doc = w.getVisualDocument().getDocument();
        // AMT.MOP sums the slots, 500 + 250 = 750; previous balance 10000 plus 750 gives current
        // balance 10750.
        assertEquals("750 10000 10750", doc.ds("AMT").de("MOP").getString("") + " "
                + doc.ds("BAL").de("PRE").getString("") + " " + doc.ds("BAL").de("CUR").getString(""));
        // Counting previews before saving lets the check below measure only the two this save
        // opens: one from the print prompt, one from the end dialog's Print receipt button.
        int previews = Desk.on(PrintPreview.opened::size);
        Desk.press(w, "Save");
        Desk.answer("Do you want to print receipt", "OK");
        Desk.press(Desk.dialog("Save is done.").getContentPane(), "Print receipt");
        Desk.answer("Save is done.", "Close");
        assertEquals(previews + 2, Desk.on(PrintPreview.opened::size));
        // the receipt printed from the end dialog carries the number the server gave, and every slot
        List<String> texts = Desk.on(() -> ((PrintablePage) PrintPreview.opened.get(previews + 1).getPages().get(0)).getTexts());
        assertTrue(texts.contains(YEAR + " D 1") && texts.contains("CHQ 77"), texts.toString());
        // Balance rises from 10000 to 10750, and the ledger shows a DEP credit of 750.0 under D 1.
        assertEquals(10750, balance());
        assertEquals("PRE01 DEP D 1 CUO01 0.0 750.0", lastMovement());
    }

    @Test
    void paysIntoThePrepaidAccount() {
        deposit();
        Document stored = receipts().get(0);
        assertEquals(YEAR + " D 1 Port Office", stored.ds("IDE").de("YEA").getString("") + " " + stored.ds("IDE").de("SER").getString("")
                + " " + stored.ds("IDE").de("NBR").getString("") + " " + stored.ds("IDE").de("NAM").getString(""));

        Desk.menu("Accounts", "Payment into a prepaid account", "View");
        Desk.pick(0);
        DocumentWindow w = Desk.window("Credit Account");
        // View shows the current balance with grouping and two decimals.
        assertEquals("D 1 10,750.00", Desk.text(w, "Receipt Serial") + " " + Desk.text(w, "Receipt Number")
                + " " + Desk.text(w, "Current Balance"));
    }

    @Test
    void refusesAnUnknownOrSuspendedAccountAndNothingCollected() {
        DocumentWindow w = open("Payment into a prepaid account", "Credit Account", "PRE02");
        mop(w, 1, "10", "100");
        Desk.press(w, "Save");
        // PRE02 is refused at save time, and the message lands in the window status.
        assertEquals("Invalid account reference", Desk.on(w::getStatus));
        Desk.press(w, "Close");
        // once active, the account with no movement has nothing
        Server.get().accounts.table().set(Server.get().accounts.get("PRE02"), "ACC_STA", "A");
        w = open("Payment into a prepaid account", "Credit Account", "PRE02");
        assertEquals("0.00", Desk.text(w, "Previous Balance"));
        Desk.press(w, "Close");
        w = open("Payment into a prepaid account", "Credit Account", "PRE01");
        // Saving PRE01 with no slot filled collects zero and is refused, so nothing is stored and
        // the balance stays 10000.
        Desk.press(w, "Save");
        Desk.answer("Total amount collected cannot be equal to zero", "OK");
        assertTrue(receipts().isEmpty());
        assertEquals(10000, balance());
    }
}
