package un.accounts.printouts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.time.Year;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import appserver.Server;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import un.accounts.Desk;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.numbering.D_Numbering;

class CashDayBookTest {
    private static final String TITLE = "Cash Day Book";

    @BeforeEach
    void start() {
        Desk.start();
    }

    /** A numbered receipt of today (or another day) at an office, with rows {set, code, amount} and means of payment {code, amount}. */
    private static void receipt(Document r, String office, String nbr, Date date, Object[][] rows, Object[][] mops) {
        r.ds("IDE").de("COD").setString(office);
        r.ds("IDE").de("YEA").setString(String.valueOf(Year.now().getValue()));
        r.ds("IDE").de("SER").setString("A");
        r.ds("IDE").de("NBR").setString(nbr);
        r.de("DAT").tryToSetContent(date);
        for (int i = 0; i < rows.length; i++) {
            DataSet row = ((KNumberedSubDataSet) r.ds((String) rows[i][0])).at(i + 1);
            if (rows[i][0].equals("SAD")) {
                String[] ref = ((String) rows[i][1]).split(" ");
                row.ds("ASS").de("YEA").setString(ref[0]);
                row.ds("ASS").de("SER").setString(ref[1]);
                row.ds("ASS").de("NBR").setString(ref[2]);
            } else row.de("COD").setString((String) rows[i][1]);
            row.de("AMT").setDouble((Double) rows[i][2]);
        }
        for (int i = 0; i < mops.length; i++) {
            ((KNumberedSubDataSet) r.ds("MOP")).at(i + 1).de("COD").setString((String) mops[i][0]);
            ((KNumberedSubDataSet) r.ds("MOP")).at(i + 1).de("AMT").setDouble((Double) mops[i][1]);
        }
        Server.get().store(r);
    }

    private static DocumentWindow open() {
        Desk.menu("Reports", "Cash day book", "New");
        return Desk.window(TITLE);
    }

    /** The text of the day book the server returns, printed by the option chosen. */
    private static String print(DocumentWindow w, String option) throws Exception {
        List<byte[]> pdfs = new ArrayList<>();
        Document doc = Desk.on(() -> w.getVisualDocument().getDocument());
        Desk.on(() -> {
            doc.addRule(new Rule() {
                protected void apply(KernelEvent e) {
                    pdfs.add((byte[]) ((OperationDoneEvent) e).getServerEvent().getDataSet().de("PDF").getContent());
                }
            }, KernelEventConstants.OPERATION_DONE);
            return null;
        });
        Desk.press(w, option);
        Desk.press(w, "Print");
        Desk.waitFor(() -> pdfs.isEmpty() ? null : pdfs, "day book");
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pdfs.get(0)))) {
            zip.getNextEntry();
            try (PDDocument pdf = Loader.loadPDF(zip.readAllBytes())) {
                return new PDFTextStripper().getText(pdf);
            }
        }
    }

    @Test
    void printsTheDayBookOfTheOfficeByTypeMeansOfPaymentAndBudgetAccount() throws Exception {
        Date today = new Date(), yesterday = new Date(today.getTime() - 86400000L);
        Desk.on(() -> {
            receipt(new D_cashDeclIn(), "CUO01", "1", today, new Object[][] {{"SAD", "2026 L 201", 1500d}},
                    new Object[][] {{"10", 1000d}, {"20", 500d}});
            receipt(new D_cashOthIn(), "CUO01", "2", today, new Object[][] {{"OTH", "OT1", 60d}}, new Object[][] {{"10", 60d}});
            receipt(new D_cashOthOut(), "CUO01", "3", today, new Object[][] {{"OTH", "RO1", 30d}}, new Object[][] {{"10", 30d}});
            receipt(new D_cashOthIn(), "CUO02", "4", today, new Object[][] {{"OTH", "OT1", 999d}}, new Object[][] {{"10", 999d}});
            receipt(new D_cashOthIn(), "CUO01", "5", yesterday, new Object[][] {{"OTH", "OT1", 777d}}, new Object[][] {{"10", 777d}});
            return null;
        });
        DocumentWindow w = open();
        Desk.type(w, "Office Code", "CUO01");
        assertEquals("PORT OFFICE", Desk.text(w, "Office Name"));
        assertNotNull(Desk.on(() -> w.getVisualDocument().getDocument().de("DAT").getContent())); // the server's date

        String text = print(w, "Means of Payment");
        assertTrue(text.contains("Total 10 Cash: 1030.00"), text);
        assertTrue(text.contains("Total 20 Cheque: 500.00"), text);
        assertTrue(text.contains("Total of the day: 1530.00, receipts: 3"), text);

        text = print(w, "Type of Operation");
        assertTrue(text.contains("Total Cash payment of declarations: 1500.00"), text);
        assertTrue(text.contains("Total Cash payment of other transactions: 60.00"), text);
        assertTrue(text.contains("Total Cash refund of other transactions: -30.00"), text);

        text = print(w, "Budget Account");
        assertTrue(text.contains("Total 7101 Customs duties: 1000.00"), text);
        assertTrue(text.contains("Total 7201 Value added tax: 500.00"), text);
        assertTrue(text.contains("Total 7301 Storage and services: 60.00"), text);
        assertTrue(text.contains("Total 4101 Deposits: -30.00"), text);
    }

    /** A credit declarations receipt (its declarations charged, not paid) and a statement payment, as the credit jobs store them. */
    @Test
    void printsTheCreditReceiptsOfTheDayByBudgetAccount() throws Exception {
        Desk.on(() -> {
            D_Lettering letters = new D_Lettering();
            letters.de("CH2").setString("K");
            letters.de("CH13").setString("S");
            Server.get().store(letters);
            for (String letter : new String[] {"K", "S"}) {
                D_Numbering series = new D_Numbering();
                series.de("YER").setString(String.valueOf(Year.now().getValue()));
                series.ds("SIT").de("COD").setString("CUO01");
                series.de("CHR").setString(letter);
                series.ds("SER").de("INI").setString("1");
                Server.get().store(series);
            }
            return null;
        });
        Desk.menu("Accounts", "Payment of declarations on a credit account", "New");
        DocumentWindow w = Desk.window("Credit Declarations In");
        Desk.type(w, "Customs Office Code", "CUO01");
        Desk.type(w, "Account Reference", "CRE01");
        Desk.type(w, "Assessment Reference Year 1", "2026");
        Desk.type(w, "Assessment Reference Serial 1", "L");
        Desk.type(w, "Assessment Reference Number 1", "201");
        Desk.press(w, "Store");
        Desk.answer("Store is done.", "Close");

        Desk.menu("Accounts", "Credit statements", "Pay");
        DocumentWindow p = Desk.window("Credit Statement");
        Desk.type(p, "Customs Office Code", "CUO01");
        Desk.type(p, "Account Reference", "CRE01");
        Desk.type(p, "Assessment Year", "2026");
        Desk.type(p, "Assessment Serial", "L");
        Desk.type(p, "Assessment Number", "201");
        Desk.type(p, "Means of Payment Code 1", "15");
        Desk.type(p, "Bank Code 1", "BK01");
        Desk.type(p, "Means of Payment Amount 1", "1500");
        Desk.press(p, "Pay");
        Desk.answer("Do you want to print credit statement", "Cancel");
        Desk.answer("Do you want to pay 1,500.00 for the credit account CRE01", "OK");
        Desk.answer("Pay is done.", "Close");

        DocumentWindow d = open();
        Desk.type(d, "Office Code", "CUO01");
        String text = print(d, "Budget Account");
        assertTrue(text.contains("Total 7101 Customs duties: 1000.00"), text);
        assertTrue(text.contains("Total 7201 Value added tax: 500.00"), text);
        assertTrue(text.contains("Total of the day: 1500.00, receipts: 2"), text);
        assertFalse(text.contains("Unassigned"), text);
    }

    @Test
    void refusesAnOfficeOfAnotherUserAndAMissingOfficeDayOrOption() {
        DocumentWindow w = open();
        Desk.press(w, "Print");
        assertEquals("[The customs office is mandatory, The date of the day book is mandatory, Choose one of the report options]",
                Desk.on(() -> w.getVisualDocument().getDocument().getMessages().toString()));

        Desk.type(w, "Office Code", "CUO03");
        Desk.press(w, "Print");
        assertTrue(Desk.on(w::getStatus).startsWith("Warning - You are not authorized to process this in this office"));

        Desk.type(w, "Office Code", "CUO01");
        Desk.press(w, "Print");
        assertEquals("Choose one of the report options", Desk.on(w::getStatus));
    }
}
