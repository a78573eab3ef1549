/*
 * Lays out the printed refund receipt for a refund-account document on one or more PrintablePage
 * objects. preparePrintedDocument reads the document's data sets and places strings at centimetre
 * coordinates, working out each row's height as baseLine + interLine * lineNo. The page, baseLine
 * and lineNo fields are state shared with PrintableHeightCheck, which appends the full page and
 * starts a fresh one when the next row would not fit, resetting both to zero. The layout runs in a
 * fixed order: header data, account holder, balances, a three-row means-of-payment table, the
 * total, a signed statement, then the final append. Amounts go through formatNumericString, which
 * pads them with asterisks.
 */
package un.accounts.refundAccount.client;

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

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

public final class P_refundAccount extends PrintableDocument
implements C_refundAccount {

    /**
     * Page currently being filled; replaced by PrintableHeightCheck after each page break and
     * appended once more at the end.
     */
    private PrintablePage page;
    /**
     * Top offset in cm of row 0: set to 1.5 on the first page and reset to 0.0 on each page after
     * a break.
     */
    private double        baseLine;
    private double        interLine;
    private int           pageNo;
    private int           lineNo;
    private String        receiptIde;

    public void preparePrintedDocument(Document doc, PageFormat pageFormat) {

        ImageIcon          icon       = IconResourcer.getIcon("img/LogoPrintout.gif");
        DateFormat         dateFormat = new SimpleDateFormat();
        ServerDate         s_date     = new ServerDate();

        // Fills s_date from the document before it is formatted for the footer and the signature
        // line.
        s_date.initServerDate(doc, null);

        final String         dateStr       = dateFormat.format(s_date).toString();
        final String         footerStr     = DesktopMain.lng(DesktopMain.getString("ApplicationName")) + " " + "- "
                                             + lng("Date") + " " + dateStr;
        final DecimalFormat  nmuFormat     = FormatDictionary.getInstance().getNumericFormat("NMU");

        // Init the page constants

        pageNo = 1;

        final Font  verySmallFont     = new Font(Font.SERIF, Font.PLAIN, 9);
        final Font  smallFont         = new Font(Font.SERIF, Font.PLAIN, 10);
        final Font  italicNormalFont  = new Font(Font.SERIF, Font.ITALIC, 12);
        final Font  boldFont          = new Font(Font.SERIF, Font.BOLD, 12);
        final Font  normalFont        = new Font(Font.SERIF, Font.PLAIN, 12);
        final Font  verySmallMonoFont = new Font(Font.MONOSPACED, Font.PLAIN, 9);
        final Font  monoFont          = new Font(Font.MONOSPACED, Font.PLAIN, 10);

        // Build the receipt number from year, serial and number

        final DataSet        ide            = doc.ds("IDE");
        final String         headerStr      = ide.de("YEA").getString("") + " " + ide.de("SER").getString("") + " "
                                             + ide.de("NBR").getString("");

        // Only the first page gets the receipt number, the footer and SpecificHeaderAndFooter;
        // pages made after a break get empty strings and the plain constructor.
        page = new PrintablePage(pageFormat, headerStr, icon, footerStr, pageNo, new SpecificHeaderAndFooter());
        page.setCmUnit();
        page.setY1(5.0);

        double hGap = 0.0;

        if (page.isOrientationLandscape()) {
            hGap = 2.0;
        }

        baseLine = 1.5;
        interLine= 0.4;

        // PAGE HEADER

        final double baseColumn = 5.2;

        // Customs Data

        page.addString(0.3, 0.5, lng("Customs office :"), boldFont);
        page.addString(3.3, 0.5, doc.ds("IDE").de("COD").getString("") + " " + doc.ds("IDE").de("NAM").getString(""),
                       normalFont);

        // Date of operation

        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // DAT may be empty, in which case the issue date prints as a blank string.
        Date d=(Date)doc.de("DAT").getContent();
        String receiptDate;

        if (d == null) {
        	receiptDate ="";
        }else{
        	receiptDate=formatter.format(d);
        }

        page.addString(8.8,0.5, lng("Issued on :"), boldFont);
        page.addString(11.0,0.5, receiptDate, normalFont);

        // ....................... Refunder Data .......................


        lineNo = 0;

        page.addString(0.3, baseLine, lng("Account holder name and address :"), boldFont);

        // Refunder name & account reference
        lineNo++;
        page.addString(0.3, baseLine + interLine * lineNo, doc.ds("CRE").de("NAM").getString(""), normalFont);
        page.addString(8.8, baseLine + interLine * lineNo, lng("Account reference :"), boldFont);
        page.addString(12.6, baseLine + interLine * lineNo, doc.ds("CRE").de("COD").getString(""), normalFont);

        // Refunder address
        StringTokenizer st = new StringTokenizer(doc.ds("CRE").de("ADD").getString(""),"\n");
        // The "Account holder" label always goes on row lineNo+2 (row 3), whatever the address
        // length, while the address lines fill rows 2, 3 and so on beside it.
        int tmp=lineNo+2;
        while (st.hasMoreTokens()) {
           lineNo++;
           page.addString(0.3, baseLine + interLine * lineNo, st.nextToken(), normalFont);
        }

        page.addString(8.8, baseLine + interLine*tmp, lng("Account holder :"), boldFont);
        page.addString(12.6, baseLine + interLine*tmp, doc.ds("CRE").de("HOL").getString(""), normalFont);


        // Keeps the cursor below the holder label when the address is short: with one address line
        // lineNo is 2 and is raised to 3, so the previous balance lands on row 6, at 1.5 + 0.4 * 6
        // = 3.9 cm.
        if(lineNo<tmp){lineNo=tmp;}


        //Refunder balance
        lineNo += 3;

         page.addString(8.8, baseLine + interLine * lineNo, lng("Previous balance"), boldFont);
         page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("BAL").de("PRE").getDouble(0.0), nmuFormat), verySmallMonoFont);

         lineNo+=2;

         page.addString(8.8, baseLine + interLine *lineNo, lng("Current balance"), boldFont);
         page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("BAL").de("CUR").getDouble(0.0), nmuFormat), verySmallMonoFont);

        //.....................means of payment...............


        lineNo += 3;




        // Checked before the grey heading box is drawn, so a page break moves the box and its
        // column titles to the top of the new page.
        PrintableHeightCheck(pageFormat, doc, icon);
        page.addRoundRectangle(0.0, baseLine + interLine * lineNo,15.9 ,0.6, Color.lightGray);


        page.addString(0.3, baseLine + interLine * lineNo+0.45, lng("Means of payment"), boldFont);
        page.addString(6.5, baseLine + interLine * lineNo+0.45, lng("Reference"), boldFont);
        page.addString(10.0, baseLine + interLine * lineNo+0.45, lng("Bank"), boldFont);
        page.addString(12.95, baseLine + interLine * lineNo+0.45, lng("Amount debited"), boldFont);

        lineNo += 2;

        // ....................... placed mops .......................

        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");

        DS_creditMop mop = null;
        int counter=0;

        // Only non-empty slots of the three are printed and counted; empty ones leave no gap
        // between printed rows.
        for (int j = 1; j <=3; j++) {
            mop = (DS_creditMop)mop_sds.at(j);

            if (mop.isEmpty()==false) {
                counter++;
                lineNo++;


                 // Start a new page if the line does not fit

                PrintableHeightCheck(pageFormat, doc, icon);

                 // Print mop

                 page.addString(0.3, baseLine + interLine *lineNo, mop.de("COD").getString(""),verySmallFont);
                 page.addString(1.3, baseLine + interLine *lineNo, mop.de("NAM").getString(""), verySmallFont);
                 page.addString(6.5, baseLine + interLine * lineNo, mop.de("REF").getString(""), verySmallFont);
                 page.addString(10.0, baseLine + interLine * lineNo, mop.de("BNK").getString(""), verySmallFont);
                 page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(mop.de("AMT").getDouble(0.0), nmuFormat), verySmallMonoFont);

            }
        }

        //print empty mop

        while (counter<3) {
            lineNo++;
            counter++;

            PrintableHeightCheck(pageFormat, doc, icon);
            page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0.0, nmuFormat), verySmallMonoFont);
        }

        // ....................... Mop Amount .......................

        lineNo += 2;

        PrintableHeightCheck(pageFormat, doc, icon);

        String str = lng("Total amount debited")+" (" + DesktopMain.getString(".AW.CurrencyCode") + ")";

        page.addString(6.6, baseLine + interLine * lineNo, str, boldFont);
        page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("MOP").getDouble(0.0), nmuFormat), verySmallMonoFont);



        // Moves 27 rows ahead and checks the fit. If no break happens, the 3 rows are taken back,
        // so the statement sits 24 rows below the total; after a break lineNo is 0 and stays 0, so
        // the statement starts at the top of the new page.
        lineNo += 27;

        PrintableHeightCheck(pageFormat, doc, icon);


        // ....................... VOUCHER PART ................
        if (lineNo != 0) {
         lineNo=lineNo-3;
       }

        counter= 0;
        String statement_part1;
        String statement_part2;

        statement_part1 = lng("I the undersigned")+ " " + "\"" + doc.ds("CRE").de("NAM").getString("") + lng("\" acknowledge having received from the");
        // The statement quotes the AMT.TOT amount, while the total row above prints AMT.MOP.
        statement_part2 = "\"" + doc.ds("IDE").de("NAM").getString("") + "\" "+lng("Customs the sum of")+" " +formatNumericString(doc.ds("AMT").de("TOT").getDouble(0.0), nmuFormat)+" "+ DesktopMain.getString(".AW.CurrencyCode") + " "+lng("at")+" \""+doc.ds("IDE").de("NAM").getString("")+"\".";

        page.addString(0.3, baseLine + interLine * lineNo,statement_part1, normalFont);
        counter = counter + 1;
        lineNo += 1;
        page.addString(0.3, baseLine + interLine * lineNo,statement_part2, normalFont);

        counter = counter + 1;
        // counter is 2 here, so the signature row comes one blank row after the second statement
        // line.
        lineNo += counter;


        // ....................... SIGNATURE ................
        page.addString(0.3, baseLine + interLine * lineNo, lng("Signed :"), boldFont);
        // Prints the server date with the same dd/MM/yyyy formatter used for the issue date.
        page.addString(11.0, baseLine + interLine * lineNo, formatter.format(s_date), boldFont);



        // Appends the last page; earlier pages were appended by PrintableHeightCheck.
        append(page, pageFormat);
    }

    // Left-pad the formatted amount with asterisks to 15 characters

    public String formatNumericString(double d, DecimalFormat df) {

        // Zero gives fifteen asterisks; otherwise the formatted text is left-padded to 15
        // characters, e.g. "1,234.50" (8 chars) takes substring(8) of the stars, giving
        // "*******1,234.50". Text of 15 or more characters is returned as is.
        String        str = null;

        if (d == 0) {
            return "***************";
        }

        str = df.format(d);

        int n = str.length();

        if (n < 15) {
            str = "***************".substring(n) + str;
        }

        return str;
    }

    // Check there is still place in the printable area to print a line  ....

    public void PrintableHeightCheck(PageFormat pageFormat, Document doc, ImageIcon icon) {

        // Tests the row after the current one against the printable height, in the same cm units
        // the rows use; on a break the page carries on with baseLine 0 and row 0, so later rows
        // start at the page's Y1 offset of 5.0.
        if ((baseLine + interLine * (lineNo + 1) > page.getPrintableHeight())) {

           append(page, pageFormat);

           pageNo++;
           page = new PrintablePage(pageFormat, "", icon, "", pageNo);
           page.setCmUnit();
           page.setY1(5.0);

           this.baseLine = 0.0;
           this.lineNo = 0;

        }
    }

    // Get Number of pages

    public int getNumberOfPages(Document document, PageFormat pageFormat2) {
        // Reports a fixed count of one, independent of the document and the page format.
        return 1;
    }

    // Get Job Name:

    public String getJobName(Document doc) {
        // The job name is always the empty string.
        return "";
    }

    // Specific Header and Footer class

    class SpecificHeaderAndFooter extends StandardHeaderAndFooter {

        @Override
        public void addHeader(PrintablePage page2, String headerStr, ImageIcon icon) {
            page2.setCmUnit();

            final Font  boldLargeFont     = new Font(Font.SERIF, Font.BOLD, 14);
            final Font  boldFont     = new Font(Font.SERIF, Font.BOLD, 12);
            final Font  normalFont     = new Font(Font.SERIF, Font.PLAIN, 12);

            // Draws a rule, the title and the receipt number, then moves Y1 down 2.0 cm so page
            // content starts below this header.
            page2.addHorizontalLine(0.2, 2.0f, headerColor);

            page2.addString(4.5, 1.0, "CUSTOMS REFUND RECEIPT", boldLargeFont);
            page2.addString(0.3, 1.7, "Number :", boldFont);
            page2.addString(2.2, 1.7, headerStr, boldFont);
            page2.setY1(page2.getY1() + 2.0);

        }
    }
    /**
     * Resolves the key as a message in the "un.asyacc" bundle through IntlObj.
     */
    public static String lng(String key) {
        return IntlObj.createMessage("un.asyacc", key);
     }

}
