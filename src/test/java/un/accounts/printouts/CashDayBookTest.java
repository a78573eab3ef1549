/*
 * Seeds five cash receipts straight into the server store, then drives the Cash day book window
 * and checks the text of the PDF the server returns under each report option. The receipt helper
 * builds and stores the documents, and open starts a new day book. The print helper hooks a rule
 * on the window's document to catch the server's PDF before it presses the option and Print. The
 * second test checks the refusals for an empty form, an office outside the user's own, and a
 * missing report option.
 */
package un.accounts.printouts;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

class CashDayBookTest {
    private static final String TITLE = "Cash Day Book";

    @BeforeEach
    void start() {
        Desk.start();
    }

    /** A numbered receipt of today (or another day) at an office, with rows {set, code, amount} and means of payment {code, amount}. */
    private static void receipt(Document r, String office, String nbr, Date date, Object[][] rows, Object[][] mops) {
        // The receipt is keyed by office, the current year, series A and the given number; the
        // year is read from the clock, so it always matches the year of the run.
        r.ds("IDE").de("COD").setString(office);
        r.ds("IDE").de("YEA").setString(String.valueOf(Year.now().getValue()));
        r.ds("IDE").de("SER").setString("A");
        r.ds("IDE").de("NBR").setString(nbr);
        r.de("DAT").tryToSetContent(date);
        for (int i = 0; i < rows.length; i++) {
            // Positions count from 1 and follow the row's index in the array, whatever set the row
            // names.
            DataSet row = ((KNumberedSubDataSet) r.ds((String) rows[i][0])).at(i + 1);
            if (rows[i][0].equals("SAD")) {
                // A SAD row carries the declaration reference as three space-separated parts, so
                // "2026 L 201" gives year 2026, serial L and number 201; any other set takes its
                // code in COD.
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
        // Stored directly on the server without a window, so the day book finds it as already
        // saved data.
        Server.get().store(r);
    }

    private static DocumentWindow open() {
        Desk.menu("Reports", "Cash day book", "New");
        return Desk.window(TITLE);
    }

    /** The text of the day book the server returns, printed by the option chosen. */
    private static String print(DocumentWindow w, String option) throws Exception {
        // Filled by the rule below from the server's reply; a list, so that the anonymous rule can
        // add to it.
        List<byte[]> pdfs = new ArrayList<>();
        Document doc = Desk.on(() -> w.getVisualDocument().getDocument());
        Desk.on(() -> {
            // The rule is added before the presses so that the OPERATION_DONE event of the print
            // is not missed; it takes the bytes of element PDF from the server event's data set.
            // Each call adds another rule, each with its own list.
            doc.addRule(new Rule() {
                protected void apply(KernelEvent e) {
                    pdfs.add((byte[]) ((OperationDoneEvent) e).getServerEvent().getDataSet().de("PDF").getContent());
                }
            }, KernelEventConstants.OPERATION_DONE);
            return null;
        });
        Desk.press(w, option);
        Desk.press(w, "Print");
        // Blocks until the rule has caught at least one reply; only the first reply is read below.
        Desk.waitFor(() -> pdfs.isEmpty() ? null : pdfs, "day book");
        // The reply is a ZIP whose first entry is the PDF, and the PDF's extracted text is what
        // the tests search.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(pdfs.get(0)))) {
            zip.getNextEntry();
            try (PDDocument pdf = Loader.loadPDF(zip.readAllBytes())) {
                return new PDFTextStripper().getText(pdf);
            }
        }
    }

    @Test
    void printsTheDayBookOfTheOfficeByTypeMeansOfPaymentAndBudgetAccount() throws Exception {
        // Yesterday is 86400000 ms (one day) earlier, so the fifth receipt falls outside today's
        // book.
        Date today = new Date(), yesterday = new Date(today.getTime() - 86400000L);
        Desk.on(() -> {
            // Three receipts of CUO01 today, one of CUO02 today (999) and one of CUO01 yesterday
            // (777); only the first three belong in the book.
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
        assertEquals("Port Office", Desk.text(w, "Office Name"));
        assertNotNull(Desk.on(() -> w.getVisualDocument().getDocument().de("DAT").getContent())); // the server's date

        String text = print(w, "Means of Payment");
        // Cash (10) sums 1000 + 60 - 30 = 1030, with the refund counting negative, and cheque (20)
        // holds the declaration's other 500; the day totals 1030 + 500 = 1530 over 3 receipts, so
        // the 999 and 777 stay out.
        assertTrue(text.contains("Total 10 Cash: 1030.00"), text);
        assertTrue(text.contains("Total 20 Cheque: 500.00"), text);
        assertTrue(text.contains("Total of the day: 1530.00, receipts: 3"), text);

        text = print(w, "Type of Operation");
        // By type, the book shows the declaration's 1500, the other payment's 60 and the refunded
        // 30 as -30.
        assertTrue(text.contains("Total Cash payment of declarations: 1500.00"), text);
        assertTrue(text.contains("Total Cash payment of other transactions: 60.00"), text);
        assertTrue(text.contains("Total Cash refund of other transactions: -30.00"), text);

        text = print(w, "Budget Account");
        // By budget account, the declaration's 1500 appears as 1000 and 500 on two accounts, the
        // other payment's 60 on a third, and the refund as -30 on a fourth.
        assertTrue(text.contains("Total 7101 Customs duties: 1000.00"), text);
        assertTrue(text.contains("Total 7201 Value added tax: 500.00"), text);
        assertTrue(text.contains("Total 7301 Storage and services: 60.00"), text);
        assertTrue(text.contains("Total 4101 Deposits: -30.00"), text);
    }

    @Test
    void refusesAnOfficeOfAnotherUserAndAMissingOfficeDayOrOption() {
        DocumentWindow w = open();
        // Print on an empty form gives three messages; comparing the whole string also fixes their
        // order.
        Desk.press(w, "Print");
        assertEquals("[The customs office is mandatory, The date of the day book is mandatory, Choose one of the report options]",
                Desk.on(() -> w.getVisualDocument().getDocument().getMessages().toString()));

        // CUO03 is refused as an office outside the user's own, with a warning in the status.
        Desk.type(w, "Office Code", "CUO03");
        Desk.press(w, "Print");
        assertTrue(Desk.on(w::getStatus).startsWith("Warning - You are not authorized to process this in this office"));

        // With an allowed office, the status now names only the missing report option.
        Desk.type(w, "Office Code", "CUO01");
        Desk.press(w, "Print");
        assertEquals("Choose one of the report options", Desk.on(w::getStatus));
    }
}
