/*
 * Tests credit statements of CRE01. Each test starts a fresh desktop with lettering S for CH13 and
 * an S series at CUO02, and opens windows from the Credit statements menu. generate fills a New
 * statement up to today, checks the listed declarations, tax split and totals, and generates it.
 * The first test prints it to a PDF in the temp folder, then checks SAD and the next statement's
 * begin date. The second pays the statement, checks the receipt, the SAD settlement, the ledger
 * and the View Compare status, and that a second payment is refused. The third covers refusals in
 * the Pay window.
 */
package un.accounts.creditStatement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.Year;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import appserver.Table;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import so.kernel.core.PrintPreview;
import un.accounts.Desk;
import un.accounts.creditStatement.client.VP_creditStatementGenerate;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

class CreditStatementTest {
    private static final String YEAR = String.valueOf(Year.now().getValue());
    /**
     * Same dd/MM/yyyy form the windows show and accept.
     */
    private static final String TODAY = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());

    @BeforeEach
    void start() {
        Desk.start();
        D_Lettering letters = new D_Lettering();
        letters.de("CH13").setString("S");
        Server.get().store(letters);
        D_Numbering series = new D_Numbering();
        series.de("YER").setString(YEAR);
        series.ds("SIT").de("COD").setString("CUO02");
        series.de("CHR").setString("S");
        series.ds("SER").de("INI").setString("1");
        Server.get().store(series);
    }

    private static DocumentWindow open(String operation) {
        Desk.menu("Accounts", "Credit statements", operation);
        // View Compare first lists stored statements; pick(0) selects the first before the window
        // appears.
        if (operation.equals("View Compare")) Desk.pick(0);
        return Desk.window("Credit Statement");
    }

    private static List<Document> statements() {
        return Server.get().stored(D_creditStatement.class.getName());
    }

    private static String cell(DocumentWindow w, int row, int col) {
        // Reads the table of the first form's first page, so it works only where that page is a
        // VP_creditStatementGenerate. A row past the end yields "none" instead of an exception,
        // letting a test assert that a row is absent.
        JTable t = ((VP_creditStatementGenerate) w.getVisualDocument().getForms().get(0).getVisualPageAt(0)).table;
        return Desk.on(() -> row < t.getRowCount() ? String.valueOf(t.getValueAt(row, col)) : "none");
    }

    /** New: the statement of CRE01 up to today, over the seeded charges L 301 and L 302. */
    private static DocumentWindow generate() {
        DocumentWindow w = open("New");
        Desk.type(w, "Account Reference", "CRE01");
        // Begin date CRE01 shows before any statement has been generated.
        assertEquals("DEC01 Alpha Customs Brokers 01/01/2020", Desk.text(w, "Account Holder Code") + " "
                + Desk.text(w, "Holder Name") + " " + Desk.text(w, "Begin Date"));
        Desk.type(w, "End Date", TODAY);
        // Column 4 holds the assessment number: rows 0 and 1 are 301 and 302, and row 2 does not
        // exist.
        assertEquals("301 302 none", cell(w, 0, 4) + " " + cell(w, 1, 4) + " " + cell(w, 2, 4));
        assertEquals("5,000.00", Desk.text(w, "Total Amount for Declarations"));
        Document doc = w.getVisualDocument().getDocument();
        // TAX splits the 5000 into CD 3000 and VAT 2000, held in sub-documents "1" and "2".
        assertEquals("CD 3000 VAT 2000", doc.ds("TAX").ds("1").de("COD").getString("") + " " + doc.ds("TAX").ds("1").de("AMT").getString("")
                + " " + doc.ds("TAX").ds("2").de("COD").getString("") + " " + doc.ds("TAX").ds("2").de("AMT").getString(""));
        assertEquals(TODAY, Desk.text(w, "Issued On"));
        Desk.press(w, "Generate");
        Desk.answer("Do you want to generate the credit statement of account CRE01", "OK");
        // Reference of a generated statement is the year and a number with no serial letter, e.g.
        // YEAR + " 1".
        assertTrue(Desk.dialog("Generate is done.").getTitle().endsWith("Receipt ref: " + YEAR + " 1"));
        return w;
    }

    @Test
    void generatesTheStatementOfThePeriodWithItsPdf() throws Exception {
        generate();
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        // Snapshot of temp file names, so the PDF written by Print statement can be told apart
        // from files already there.
        Set<String> before = new HashSet<>(Arrays.asList(tmp.list()));
        Desk.press(Desk.dialog("Generate is done.").getContentPane(), "Print statement");
        Desk.answer("Generate is done.", "Close");
        Desk.idle();
        File pdf = null;
        // New file whose name starts with "PDF"; if several match, the last listed wins, and if
        // none does, pdf stays null and the next line throws.
        for (File f : tmp.listFiles()) if (f.getName().startsWith("PDF") && !before.contains(f.getName())) pdf = f;
        // ISO-8859-1 maps each byte to one char, so binary content decodes without error before
        // the "%PDF" header is checked.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
        pdf.delete();
        assertEquals(1, statements().size());
        Table sad = Server.get().table("SAD");
        // Listed declarations are stamped with the statement year and reference.
        assertEquals(YEAR + " 1", sad.get(sad.find("AST_NBR", "302"), "STM_YER") + " " + sad.get(sad.find("AST_NBR", "302"), "STM_REF"));

        // the next statement starts the day after, with nothing left to list
        DocumentWindow w = open("New");
        Desk.type(w, "Account Reference", "CRE01");
        // Next statement begins the day after today, the end date of the previous one.
        assertEquals(java.time.LocalDate.now().plusDays(1).format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                Desk.text(w, "Begin Date"));
    }

    @Test
    void paysTheStatementAndViewsTheDeclarationsPaid() {
        generate();
        Desk.answer("Generate is done.", "Close");
        DocumentWindow w = open("View Compare");
        // Column 6 is the payment status; row 1 (302) reads "Not paid" before payment.
        assertEquals("Not paid", cell(w, 1, 6));
        Desk.press(w, "Close");

        w = open("Pay");
        Desk.type(w, "Customs Office Code", "CUO02");
        Desk.type(w, "Account Reference", "CRE01");
        Desk.type(w, "Statement Year", YEAR);
        Desk.type(w, "Statement Reference", "1");
        for (String nbr : new String[] {"301", "302"}) assessment(w, nbr);
        Desk.type(w, "Means of Payment Code 1", "15");
        Desk.type(w, "Bank Code 1", "BK01");
        // 5000 equals the statement total, which is what lets Pay go through.
        Desk.type(w, "Means of Payment Amount 1", "5000");
        assertEquals("5,000.00", Desk.text(w, "Amount Collected"));
        Desk.press(w, "Pay");
        // Pay first offers to print the statement (declined), then asks to confirm the amount.
        Desk.answer("Do you want to print credit statement", "Cancel");
        Desk.answer("Do you want to pay 5,000.00 for the credit account CRE01", "OK");
        assertTrue(Desk.dialog("Pay is done.").getTitle().contains("Receipt ref: S 1 " + TODAY));
        // Counted before Print receipt, so exactly one new preview is expected.
        int previews = PrintPreview.opened.size();
        Desk.press(Desk.dialog("Pay is done.").getContentPane(), "Print receipt");
        Desk.answer("Pay is done.", "Close");
        Desk.idle();
        assertEquals(previews + 1, PrintPreview.opened.size());

        Table sad = Server.get().table("SAD");
        assertEquals(YEAR + " S 1", sad.get(sad.find("AST_NBR", "301"), "STL_YER") + " " + sad.get(sad.find("AST_NBR", "301"), "STL_SER")
                + " " + sad.get(sad.find("AST_NBR", "301"), "STL_NBR"));
        // CRE01's PAY debits now sum to -5000.0.
        assertEquals(-5000d, Server.get().accounts.debits("CRE01", "PAY"));
        w = open("View Compare");
        assertEquals("Paid Paid", cell(w, 0, 6) + " " + cell(w, 1, 6));
        Desk.press(w, "Close");

        w = open("Pay");
        Desk.type(w, "Account Reference", "CRE01");
        Desk.type(w, "Statement Year", YEAR);
        Desk.type(w, "Statement Reference", "1");
        // Same statement in a fresh Pay window is refused as already paid.
        Desk.answer("Statement already paid", "OK");
    }

    /**
     * Assessment fields carry no row suffix; each call enters one assessment.
     */
    private static void assessment(DocumentWindow w, String number) {
        Desk.type(w, "Assessment Year", "2026");
        Desk.type(w, "Assessment Serial", "L");
        Desk.type(w, "Assessment Number", number);
    }

    @Test
    void refusesAnUnknownAccountAnotherAccountsDeclarationAndADuplicate() {
        DocumentWindow w = open("Pay");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Account Reference", "CRE99");
        assertEquals("[Credit account code incorrect]", w.getVisualDocument().getDocument().getMessages().toString());
        Desk.type(w, "Account Reference", "CRE01");
        assessment(w, "201");
        // 201 is refused for CRE01 with a message that it is not charged to this account.
        assertEquals("[Declaration not charged to this credit account]", w.getVisualDocument().getDocument().getMessages().toString());
        Desk.press(w, "Close");

        w = open("Pay");
        Desk.type(w, "Customs Office Code", "CUO02");
        Desk.type(w, "Account Reference", "CRE01");
        assessment(w, "301");
        // Entering 301 a second time is refused, so the total stays 4,000.00, the amount of 301
        // alone.
        assessment(w, "301");
        Desk.answer("The Assessment data cannot be duplicated", "OK");
        assertEquals("4,000.00", Desk.text(w, "Total Amount for Declarations"));
        // Nothing has been collected, so 4000 due against 0 collected is refused.
        Desk.press(w, "Pay");
        Desk.answer("Amount to be paid is not equal to amount collected", "OK");
    }
}
