/*
 * Lays out the printed credit account receipt on PrintablePage objects measured in centimetres and
 * appends them to the printable document. preparePrintedDocument moves a line counter down the
 * page, placing each row at y = baseLine + interLine * lineNo. Before rows that could overflow, it
 * calls PrintableHeightCheck, which flushes the page and starts a fresh one with the counter
 * reset. The first page alone gets the custom header with title and receipt number. Amounts go
 * through formatNumericString, so every figure fills a fixed 15-character field.
 */
package un.accounts.creditAccount.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.PrintableDocument;
import so.kernel.core.PrintablePage;
import so.kernel.core.StandardHeaderAndFooter;
import so.swing.IconResourcer;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.DS_creditMop;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

public final class P_creditAccount extends PrintableDocument implements C_creditAccount {

    /**
     * This is the page being filled, and PrintableHeightCheck replaces it whenever it starts a new
     * page.
     */
    private PrintablePage page;
    /**
     * This vertical offset is added to every row: 1.5 on the first page and 0 on pages started
     * later.
     */
    private double baseLine;
    private double interLine;

    private int pageNo; // Number of pages printed
    private int lineNo; // lineNo is the number of text lines printed
    private String receiptIde;

    @Override
    public void preparePrintedDocument(Document doc, PageFormat pageFormat) {
        ImageIcon icon = IconResourcer.getIcon("img/LogoPrintout.gif"); // Get icon

        //On recherche la date courante:
        DateFormat dateFormat;
        dateFormat = new SimpleDateFormat();
        // A ServerDate initialised from the document supplies the date for both the footer and the
        // signature line.
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, null);
        String dateStr = dateFormat.format(s_date).toString();

        String footerStr = DesktopMain.lng(DesktopMain.getString("ApplicationName")) + " " + "- " + lng("Date") + " " + dateStr;

        DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");

        pageNo = 1;
        Font verySmallFont = new Font("Serif", Font.PLAIN, 9);
        Font smallFont = new Font("Serif", Font.PLAIN, 10);
        Font bigItalicFont = new Font("Serif", Font.ITALIC, 12);
        Font boldFont = new Font("Serif", Font.BOLD, 12);
        Font normalFont = new Font("Serif", Font.PLAIN, 12);
        Font verySmallMonoFont = new Font("Monospaced", Font.PLAIN, 9);
        Font smallMonoFont = new Font("Monospaced", Font.PLAIN, 10);

        DataSet ide = doc.ds("IDE");
        // The receipt number shown in the header is YEA, SER and NBR joined with spaces. Each part
        // falls back to the default passed to getString.
        String headerStr = ide.de("YEA").getString("") + " " + ide.de("SER").getString("") + " " + ide.de("NBR").getString("");

        // Only this first page uses SpecificHeaderAndFooter. Pages made by PrintableHeightCheck
        // use the constructor with an empty header and footer.
        this.page = new PrintablePage(pageFormat, headerStr, icon, footerStr, this.pageNo, new SpecificHeaderAndFooter());
        this.page.setCmUnit();
        this.page.setY1(5);
        double hGap = 0;
        if (this.page.isOrientationLandscape()) {
            hGap = 2;
        }

        this.baseLine = 1.5; // distance between top and first text.
        this.interLine = 0.4; // distance between two lines
        double baseColumn = 5.2; // For the change of column

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // DAT may be null, and then the "Issued on" value is left blank instead of being passed to
        // the formatter.
        Date d = (Date) doc.de("DAT").getContent();
        String receiptDate;
        if (d == null) {
            receiptDate = "";
        } else {
            receiptDate = formatter.format(d);
        }

        this.page.addString(10.8, 0.5, lng("Issued on:"), boldFont);
        this.page.addString(14.25, 0.5, receiptDate, normalFont);
        this.page.addString(0.3, 0.5, lng("Customs office :"), boldFont);
        this.page.addString(3.3, 0.5, doc.ds("IDE").de("NAM").getString(""), normalFont);
        this.lineNo = 0;
        //====================================================
        this.page.addString(0.3, this.baseLine, lng("This receipt is to be delivered to :"), boldFont);
        this.lineNo++;
        this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, doc.ds("CRE").de("NAM").getString(""), normalFont);
        this.page.addString(8.8, this.baseLine + this.interLine * this.lineNo, lng("Account reference :"), boldFont);

        //Credit account code:
        this.page.addString(12.6, this.baseLine + this.interLine * this.lineNo, doc.ds("CRE").de("COD").getString(""), normalFont);

        StringTokenizer st = new StringTokenizer(doc.ds("CRE").de("ADD").getString(""), "\n");
        // The holder row is fixed two lines below the name line so it sits beside the address
        // whatever its length. With lineNo 1, tmp is 3 and y = 1.5 + 0.4 * 3 = 2.7 cm.
        int tmp = this.lineNo + 2; // Line No for the account holder.
        // Each newline-separated part of the address takes its own line, and an empty ADD prints
        // nothing.
        while (st.hasMoreTokens()) {
            this.lineNo++;
            this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, st.nextToken(), normalFont);
        }
        this.page.addString(8.8, this.baseLine + this.interLine * tmp, lng("Account holder :"), boldFont);

        //Credit account holder:
        this.page.addString(12.6, this.baseLine + this.interLine * tmp, doc.ds("CRE").de("HOL").getString(""), normalFont);

        // An address of fewer than two lines leaves the counter before the holder row, so it is
        // lifted to start the balances below both columns. For example, a one-line address leaves
        // lineNo at 2, which is raised to 3, and adding 3 gives 6.
        if (this.lineNo < tmp) {
            this.lineNo = tmp;
        }
        this.lineNo += 3;
        this.page.addString(8.8, this.baseLine + this.interLine * this.lineNo, lng("Previous balance"), boldFont);
        //Credit account balance:
        this.page.addString(12.05, this.baseLine + this.interLine * this.lineNo, formatNumericString(doc.ds("BAL").de("PRE").getDouble(0), nmuFormat), verySmallMonoFont);

        this.lineNo += 2;
        this.page.addString(8.8, this.baseLine + this.interLine * this.lineNo, lng("Current balance"), boldFont);
        //Credit account balance:
        this.page.addString(12.05, this.baseLine + this.interLine * this.lineNo, formatNumericString(doc.ds("BAL").de("CUR").getDouble(0), nmuFormat), verySmallMonoFont);

        this.lineNo += 3;

        // The grey band sits behind the column titles. The titles are drawn 0.45 cm lower so they
        // fall inside its 0.6 cm height.
        PrintableHeightCheck(pageFormat, doc, icon);
        this.page.addRoundRectangle(0, this.baseLine + this.interLine * this.lineNo, 15.9, 0.6, Color.lightGray);
        this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo + 0.45, lng("Means of payment"), boldFont);
        this.page.addString(6.5, this.baseLine + this.interLine * this.lineNo + 0.45, lng("Reference"), boldFont);
        this.page.addString(10.0, this.baseLine + this.interLine * this.lineNo + 0.45, lng("Bank"), boldFont);
        this.page.addString(13.05, this.baseLine + this.interLine * this.lineNo + 0.45, lng("Amount paid"), boldFont);
        this.lineNo += 2;

        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
        DS_creditMop mop = null;
        int i = 0;
        // Every slot the document holds is printed, and empty slots are skipped. i counts the
        // printed rows so the loop below can make up the rest.
        for (int j = 1; j <= mop_sds.countAll(); j++) {
            mop = (DS_creditMop) mop_sds.at(j);
            if (!mop.isEmpty()) {
                this.lineNo++;
                i++;
                PrintableHeightCheck(pageFormat, doc, icon);
                this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, mop.de("COD").getString(""), verySmallFont);
                this.page.addString(1.3, this.baseLine + this.interLine * this.lineNo, mop.de("NAM").getString(""), verySmallFont);
                this.page.addString(6.5, this.baseLine + this.interLine * this.lineNo, mop.de("REF").getString(""), verySmallFont);
                this.page.addString(10.0, this.baseLine + this.interLine * this.lineNo, mop.de("BNK").getString(""), verySmallFont);
                this.page.addString(13.05, this.baseLine + this.interLine * this.lineNo, formatNumericString(mop.de("AMT").getDouble(0), nmuFormat), verySmallMonoFont);
            }
        }
        // Pads the table to ten rows with zero amounts, which formatNumericString prints as 15
        // asterisks. The table therefore keeps the same height however many payments were made.
        while (i < 10) {
            this.lineNo++;
            i++;
            PrintableHeightCheck(pageFormat, doc, icon);
            this.page.addString(13.05, this.baseLine + this.interLine * this.lineNo, formatNumericString(0, nmuFormat), verySmallMonoFont);
        }

        this.lineNo += 2;
        PrintableHeightCheck(pageFormat, doc, icon);


        // The label carries the currency code read from the desktop settings.
        String str = lng("Total amount collected") + " (" + DesktopMain.getString(".AW.CurrencyCode") + ")";
        this.page.addString(6.6, this.baseLine + this.interLine * this.lineNo, str, boldFont);
        this.page.addString(13.05, this.baseLine + this.interLine * this.lineNo, formatNumericString(doc.ds("AMT").de("MOP").getDouble(0), nmuFormat), verySmallMonoFont);
        // Reserves ten lines and checks for a page break before the statement. If a break
        // happened, lineNo is 0 and nothing is taken back. Otherwise three lines are given back,
        // leaving seven blank.
        this.lineNo += 10;
        PrintableHeightCheck(pageFormat, doc, icon);
        if (this.lineNo != 0) {// no new page was started
            this.lineNo -= 3;
        }

        String staetment_part1 = lng("I the undersigned, head of the Customs office") + " \"" + doc.ds("IDE").de("NAM").getString("") + "\" " + lng("");
        String statement_part2 = lng("acknowledge that I have received the above sum, and shall forward this receipt to the .");
        String statement_part3 = lng("above address.");
        this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, staetment_part1, normalFont);
        this.lineNo++;
        this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, statement_part2, normalFont);
        this.lineNo++;
        this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, statement_part3, normalFont);
        // Leaves six lines of space to sign in before the "Signed" row, which is dated with the
        // same server date in dd/MM/yyyy.
        this.lineNo += 6;

        this.page.addString(0.3, this.baseLine + this.interLine * this.lineNo, lng("Signed :"), boldFont);
        this.page.addString(11, this.baseLine + this.interLine * this.lineNo, formatter.format(s_date), boldFont);

        // The last page, full or not, is appended only here, while earlier pages are appended by
        // PrintableHeightCheck.
        this.append(this.page, pageFormat);
    }

    /**
     * Right-aligns the amount in a 15-character field padded on the left with asterisks. Formatted
     * text 8 characters long gets substring(8) of the asterisk run, which is 7 characters, making
     * 15 in all. Text of 15 characters or more is returned as formatted. Exactly zero prints as 15
     * asterisks with no digits.
     */
    public String formatNumericString(double d, DecimalFormat df) {
        String str = null;
        if (d != 0) {
            str = df.format(d);
            int n = str.length();
            if (n < 15) {
                str = "***************".substring(n) + str;
            }
        } else {
            str = "***************";
        }

        return str;
    }

    /**
     * Starts a new page when the next line (lineNo + 1) would fall below the printable height. It
     * increments pageNo and resets lineNo and baseLine to 0. Callers then draw at y = 0 relative
     * to the new page's Y1.
     */
    public void PrintableHeightCheck(PageFormat pageFormat, Document doc, ImageIcon icon) {
        //Check to see if a new page shall be created.

        if (this.baseLine + this.interLine * (this.lineNo + 1) > this.page.getPrintableHeight()) {
            this.append(this.page, pageFormat);
            this.pageNo++;
            this.page = new PrintablePage(pageFormat, "", icon, "", this.pageNo);
            this.page.setCmUnit();
            this.page.setY1(5);
            this.baseLine = 0;
            this.lineNo = 0;
        }
    }

    @Override
    public int getNumberOfPages(Document document, PageFormat format) {
        return 1;
    }

    @Override
    public String getJobName(Document doc) {
        return "";
    }

    /**
     * This header draws a rule line at 2 cm, the fixed title and the receipt number. It then moves
     * Y1 down 2 cm so body rows start below it. headerColor comes from StandardHeaderAndFooter.
     */
    class SpecificHeaderAndFooter extends StandardHeaderAndFooter {
        @Override
        public void addHeader(PrintablePage page, String headerStr, ImageIcon icon) {
            page.setCmUnit();
            Font headerFont = new Font("Serif", Font.BOLD, 14);
            Font boldFont = new Font("Serif", Font.BOLD, 12);
            Font normalFont = new Font("Serif", Font.PLAIN, 12);

            page.addHorizontalLine(0.2, 2, headerColor);
            page.addString(4.3, 1, "CUSTOMS PAYMENT RECEIPT", headerFont);
            page.addString(0.3, 1.7, "Number :", boldFont);
            page.addString(2.2, 1.7, headerStr, boldFont);
            page.setY1(page.getY1() + 2);
        }
    }

    /**
     * Every label on the receipt is looked up in the un.asyacc message bundle through this method.
     */
    public static String lng(String messageName) {
        // IntlObj.createMessage gets the corresponding message
        return IntlObj.createMessage("un.asyacc", messageName);
    }
}
