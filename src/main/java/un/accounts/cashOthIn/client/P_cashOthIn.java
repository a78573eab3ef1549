/*
 * Lays out a cash payment receipt in centimetres and hands each finished page to append.
 * preparePrintedDocument writes, in order, the office and date line, the recipient, declarant and
 * company block, the other-transaction rows and the means-of-payment rows, each list padded to ten
 * lines, then the totals, a statement and a signature line. Every row sits at baseLine +
 * interLine*lineNo. The fields page, baseLine and lineNo are therefore shared with
 * PrintableHeightCheck, which can swap in a new page and reset them mid-layout.
 * formatNumericString renders amounts as fixed-width, star-padded strings.
 */
package un.accounts.cashOthIn.client;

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

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashMop;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

public final class P_cashOthIn extends PrintableDocument implements C_cashOthIn {

    /**
     * Page being filled. PrintableHeightCheck replaces it when a row would overflow, so later
     * addString calls go to whichever page is current.
     */
    private PrintablePage page;
    /**
     * Vertical origin in cm for counted rows: 1.5 on the first page and 0 on pages started by
     * PrintableHeightCheck.
     */
    private double baseLine;
    private double interLine;
    private int pageNo;
    /**
     * Row counter. With baseLine 1.5 and interLine 0.4, lineNo 3 places a row at 1.5 + 0.4*3 = 2.7
     * cm.
     */
    private int lineNo;
    private String receiptIde;

    public void preparePrintedDocument(Document doc, PageFormat pageFormat) {

        ImageIcon icon = IconResourcer.getIcon("img/LogoPrintout.gif");

        DateFormat dateFormat = new SimpleDateFormat();
        ServerDate s_date=new ServerDate();
        s_date.initServerDate(doc,null);

        // The date from ServerDate, not the local clock, stamps both the footer and the signature
        // line.
        String dateStr = dateFormat.format(s_date).toString();

        String footerStr = DesktopMain.lng(DesktopMain.getString("ApplicationName"))
                + " " + "- " + lng("Date") + " " + dateStr;
        DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");

        pageNo = 1;

        final Font verySmallFont = new Font("Serif", Font.PLAIN, 9);
        final Font smallFont = new Font("Serif", Font.PLAIN, 10);
        final Font italicFont = new Font("Serif", Font.ITALIC, 12);
        final Font boldFont = new Font("Serif", Font.BOLD, 12);
        final Font normalFont = new Font("Serif", Font.PLAIN, 12);
        final Font verySmallMonoFont = new Font("Monospaced", Font.PLAIN, 9);
        final Font smallMonoFont = new Font("Monospaced", Font.PLAIN, 10);

        // Get the declaration ID
        final DataSet ide = doc.ds("IDE");
        // The header's receipt number is the IDE year, series and number joined by spaces; an
        // empty element contributes an empty string.
        String headerStr =   ide.de("YEA").getString("")+" "+
                                ide.de("SER").getString("")+" "+
                                ide.de("NBR").getString("");

        // Only this first page gets the header string, the footer and SpecificHeaderAndFooter.
        // Pages built in PrintableHeightCheck get empty strings and the plain constructor.
        page = new PrintablePage(pageFormat, headerStr, icon, footerStr, pageNo, new SpecificHeaderAndFooter());
        page.setCmUnit();
        page.setY1(5.0d);

        double hGap = 0d;
        if (page.isOrientationLandscape()) {
            hGap = 2d;
        }

        // Generate header
        baseLine = 1.5d;
        interLine = 0.4d;
        double baseColumn = 5.200d;

        // line 1
        page.addString(0.3d, 0.5d , lng("Customs office :"), boldFont);
        page.addString(3.3d, 0.5d , doc.ds("IDE").de("COD").getString("")+" "+doc.ds("IDE").de("NAM").getString(""), normalFont);

        DateFormat formatter = new SimpleDateFormat( "dd/MM/yyyy" );

        String receiptDate;
        // A null receipt date prints as blank instead of being passed to the formatter.
        Date d = (Date) doc.de("DAT").getContent();

        if (d == null)
            receiptDate = "";
        else
            receiptDate = formatter.format(d);

        page.addString(8.8d, 0.5d , lng("Issued on :"), boldFont);
        page.addString(11d, 0.5d , receiptDate, normalFont);

        lineNo = 0;
        // line 2
        page.addString(0.3d, baseLine, lng("This receipt is to be delivered to :"), boldFont);
        // line 3
        lineNo++;
        page.addString(0.3d, baseLine + interLine*lineNo, doc.ds("TRA").de("NAM").getString(""), normalFont);
        page.addString(8.8d, baseLine + interLine*lineNo, lng("Declarant :"), boldFont);
        page.addString(11d, baseLine + interLine*lineNo, doc.ds("TRA").ds("DEC").de("COD").getString(""), normalFont);
        // line 4
        // address hack : string might have multiple lines
        StringTokenizer st = new StringTokenizer(doc.ds("TRA").de("ADD").getString(""),"\n");
        // The company row is pinned two rows below the declarant row, however many address lines
        // follow, so the left-column address and the right-column company can share rows.
        int tmp = lineNo+2;

        // Each newline-separated address part gets its own row. StringTokenizer yields no empty
        // tokens, so blank lines are not printed.
        while (st.hasMoreTokens()) {
            lineNo++;
            page.addString(0.3d, baseLine+ interLine*lineNo , st.nextToken() , normalFont);
        }
        page.addString(8.8d, baseLine + interLine*tmp, lng("Company :"), boldFont);
        page.addString(11d, baseLine + interLine*tmp, doc.ds("TRA").ds("CMP").de("COD").getString(""), normalFont);

        // Keeps the next block below the company row when the address is short. With lineNo 1
        // before the address and a one-line address, lineNo becomes 2 and is raised to tmp = 3.
        if (lineNo<tmp) lineNo=tmp;

        // Transactions header.
        lineNo+=2;
        // Grey band 0.6 cm high behind the column headings; the heading text sits 0.45 cm below
        // the band's top.
        page.addRoundRectangle(0d, baseLine + interLine*lineNo, 15.9d, 0.6d, Color.lightGray);
        page.addString(0.3d, baseLine + interLine*lineNo + 0.45d, lng("Type of transaction"),  boldFont);
        page.addString(5.15d, baseLine + interLine*lineNo + 0.45d, lng("Reference"),  boldFont);
        page.addString(13.05d, baseLine + interLine*lineNo + 0.45d, lng("Amount paid"),  boldFont);
        lineNo+=2;

        KNumberedSubDataSet oth_sds = (KNumberedSubDataSet) doc.ds("OTH");
        DS_cashOth oth = null;

        // Other transactions
        int counter = 0;
        // Non-empty OTH rows among indexes 1 to 10 print one after another, so empty rows between
        // filled ones leave no gaps.
        for (int j=1; j<=10; j++) {
            oth = (DS_cashOth) oth_sds.at(j);
            if (!oth.isEmpty()) {
                lineNo++;
                counter++;
                page.addString(0.3d, baseLine + interLine*lineNo, oth.de("COD").getString(""), verySmallFont);
                page.addString(1.3d, baseLine + interLine*lineNo, oth.de("NAM").getString(""), verySmallFont);

                // A blank year prints only REF in the reference column. Otherwise year, office,
                // series and number fill sub-columns, and REF moves to 9.8 cm.
                if (oth.de("YEA").getString("").trim().equals("")){
                    page.addString(5.15d, baseLine + interLine*lineNo, oth.de("REF").getString(""), verySmallFont);
                } else {
                    page.addString(5.15d, baseLine + interLine*lineNo, oth.de("YEA").getString(""), verySmallFont);
                    page.addString(6.05d, baseLine + interLine*lineNo, oth.de("OFF").getString(""), verySmallFont);
                    page.addString(7.25d, baseLine + interLine*lineNo, oth.de("SER").getString(""), verySmallFont);
                    page.addString(7.75d, baseLine + interLine*lineNo, oth.de("NBR").getString(""), verySmallFont);
                    page.addString(9.8d, baseLine + interLine*lineNo, oth.de("REF").getString(""), verySmallFont);
                }
                page.addString(13.05d, baseLine + interLine*lineNo, formatNumericString(oth.de("AMT").getDouble(0d),nmuFormat), verySmallMonoFont);
            }
        }
        // Pad up to ten lines
        while (counter < 10) {
            // Padding rows carry only a starred amount, so the list fills ten rows. counter cannot
            // pass 10 because the loop above visits ten rows.
            lineNo++;
            counter++;
            page.addString(13.05d, baseLine + interLine*lineNo, formatNumericString(0d,nmuFormat), verySmallMonoFont);
        }

        lineNo+=2;

        page.addString(6.6d, baseLine + interLine*lineNo , lng("Total collected for transactions") ,  boldFont);
        page.addString(13.05d, baseLine + interLine*lineNo, formatNumericString(doc.ds("AMT").de("OTH").getDouble(0d), nmuFormat), verySmallMonoFont);

        lineNo+=2;
        // If the row after the total would not fit, the payment heading band starts on a new page.
        PrintableHeightCheck(pageFormat,doc,icon);
        page.addRoundRectangle(0d, baseLine + interLine*lineNo, 15.9d, 0.6d, Color.lightGray);

        page.addString(0.3d, baseLine + interLine*lineNo + 0.45d, lng("Means of payment"),  boldFont);
        page.addString(6.5d, baseLine + interLine*lineNo + 0.45d, lng("Reference"),  boldFont);
        page.addString(10.0d, baseLine + interLine*lineNo + 0.45d, lng("Bank"),  boldFont);
        page.addString(13.05d, baseLine + interLine*lineNo + 0.45d, lng("Amount paid"),  boldFont);
        lineNo+=2;

        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
        DS_cashMop mop = null;

        counter = 0;
        for (int j=1; j<=10; j++) {
            mop = (DS_cashMop) mop_sds.at(j);
            if (!mop.isEmpty()){
                lineNo++;
                counter++;
                // The check runs after lineNo is advanced. If it starts a new page, lineNo and
                // baseLine drop to 0 and this row prints at the top of that page.
                PrintableHeightCheck(pageFormat,doc,icon);                

                page.addString(0.3d, baseLine + interLine*lineNo, mop.de("COD").getString(""), verySmallFont);
                page.addString(1.3d, baseLine + interLine*lineNo, mop.de("NAM").getString(""), verySmallFont);
                page.addString(6.5d, baseLine + interLine*lineNo, mop.de("REF").getString(""), verySmallFont);
                page.addString(10.0d, baseLine + interLine*lineNo, mop.de("BNK").getString(""), verySmallFont);
                page.addString(13.05d, baseLine + interLine*lineNo, formatNumericString(mop.de("AMT").getDouble(0d), nmuFormat), verySmallMonoFont);                
            }
        }
        // Pad up to ten lines
        while (counter < 10) {
            lineNo++;
            counter++;
            PrintableHeightCheck(pageFormat,doc,icon);                
            page.addString(13.05d, baseLine + interLine*lineNo, formatNumericString(0d,nmuFormat), verySmallMonoFont);
        }

        lineNo+=2;

        PrintableHeightCheck(pageFormat,doc,icon);
        
        // The currency shown beside the total comes from the application string .AW.CurrencyCode.
        String str = lng("Total amount collected")+" ("+DesktopMain.getString(".AW.CurrencyCode")+")";
        page.addString(6.6d, baseLine + interLine*lineNo, str, boldFont);
        page.addString(13.05d, baseLine + interLine*lineNo, formatNumericString(doc.ds("AMT").de("MOP").getDouble(0d),nmuFormat), verySmallMonoFont);
        

        lineNo+=10;

        PrintableHeightCheck(pageFormat,doc,icon);

        // lineNo is 0 here only when the check above has just started a new page, so the statement
        // then starts at the top. Otherwise stepping back 3 from the +10 leaves a seven-row gap
        // below the total.
        if (lineNo != 0){
            lineNo-=3;
        }

        String statement_part1 =  lng("I the undersigned, head of the Customs office")+" \""
                                    +doc.ds("IDE").de("NAM").getString("")+"\" "
                                    +lng("acknowledge");

        String statement_part2 =  lng("that I have received the above sum, and shall forward this receipt to the above address.");

        page.addString(0.3d, baseLine+ interLine*lineNo , statement_part1 , normalFont);
        lineNo++;
        page.addString(0.3d, baseLine + interLine*lineNo, statement_part2, normalFont);

        lineNo+=2;

        page.addString(0.3d, baseLine + interLine*lineNo, lng("Signed :"), boldFont);
        
        page.addString(11d, baseLine + interLine*lineNo, formatter.format(s_date), boldFont);

        // Appends the last page; any earlier pages were appended by PrintableHeightCheck.
        append(page, pageFormat);
    }

    /**
     * Zero becomes fifteen stars. Other values are formatted by df and left-padded with stars to
     * fifteen characters: a formatted 1,234.50 (8 characters) gets seven stars in front. Results
     * of fifteen or more characters are returned unchanged.
     */
    public String formatNumericString(double d, DecimalFormat df) {

        String str = null;

        if (d==0) return "***************";

        str = df.format(d);

        int n = str.length();

        if (n < 15){
            str = "***************".substring(n)+str;
        }

        return str;
    }

    /**
     * Checks whether the row after lineNo would pass the printable height. If so, it appends the
     * current page and opens page pageNo+1 with empty header and footer strings. It then resets
     * baseLine and lineNo to 0, so later rows start at the top.
     */
    public void PrintableHeightCheck(PageFormat pageFormat, Document doc, ImageIcon icon) {
        if (baseLine+interLine*(lineNo+1)>page.getPrintableHeight()){
            append(page, pageFormat);
            pageNo++;
            page = new PrintablePage(pageFormat, "", icon, "", pageNo);
            page.setCmUnit();
            page.setY1(5.0d);
            baseLine=0d;
            lineNo=0;
        }
    }

    /**
     * Reports one page for any document and format.
     */
    public int getNumberOfPages(Document document, PageFormat pageFormat) {
        return 1;
    }

    public String getJobName(Document document) {
        return "";
    }

    class SpecificHeaderAndFooter extends StandardHeaderAndFooter {

        public SpecificHeaderAndFooter() {
            super();
        }

        /**
         * Draws a rule, the receipt title and the receipt number, then moves Y1 down 2 cm so the
         * body is laid out below this header; headerColor is inherited from
         * StandardHeaderAndFooter.
         */
        public void addHeader(PrintablePage page, String headerStr, ImageIcon icon) {
            page.setCmUnit();
            
            Font headerFont = new Font("Serif", Font.BOLD, 14);
            Font boldFont = new Font("Serif", Font.BOLD, 12);
            Font normalFont = new Font("Serif", Font.PLAIN, 12);
            // line 1
            page.addHorizontalLine(0.2d, 2.0f, headerColor);

            page.addString(4.3d, 1.0d, "CUSTOMS PAYMENT RECEIPT", headerFont);

            page.addString(0.3d, 1.7d, "Number :", boldFont);
            page.addString(2.2d, 1.7d, headerStr, boldFont);
            page.setY1(page.getY1() + 2.0d);
        }
    }


    /**
     * Resolves s through IntlObj.createMessage with the un.asyacc bundle name.
     */
    public static String lng(String s) {
        return IntlObj.createMessage("un.asyacc", s);
    }
}
