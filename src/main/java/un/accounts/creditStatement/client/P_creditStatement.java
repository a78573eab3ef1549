/*
 * Lays out a printed payment receipt from the credit statement document. The layout covers the
 * office and issue date, the recipient block, three fixed-height tables (declarations, other
 * payments, means of payment) with their totals, and a signed acknowledgement. Every row is placed
 * at baseLine + interLine * lineNo, so the methods share state through the page, baseLine and
 * lineNo fields. PrintableHeightCheck may append the current page and start a fresh one
 * mid-layout. formatNumericString pads every amount with asterisks to a fixed width.
 */
package un.accounts.creditStatement.client;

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

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditDecl;
import un.accounts.creditStatement.DS_creditMop;
import un.accounts.creditStatement.DS_creditOth;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

public final class P_creditStatement extends PrintableDocument implements C_creditStatement {
    /**
     * The page being filled; PrintableHeightCheck appends it and replaces it when the next row
     * would overflow.
     */
    private PrintablePage page;
    /**
     * Vertical offset of row zero: 1.5 on the first page, reset to 0 on every page started by
     * PrintableHeightCheck.
     */
    private double baseLine;
    /**
     * Fixed row pitch, 0.4; row n sits at baseLine + 0.4 * n.
     */
    private double interLine;
    private int pageNo;
    /**
     * Current row index; incremented before each row is drawn and bumped by 2 to leave gaps
     * between sections.
     */
    private int lineNo;
    private String receiptIde;
    
    /**
     * Builds the whole receipt in one call, in a fixed order. Each section advances lineNo past
     * the previous one, and the last page is appended at the end.
     */
    public void preparePrintedDocument(Document doc, PageFormat pageFormat) {
        
        ImageIcon icon = IconResourcer.getIcon("img/LogoPrintout.gif");
        DateFormat dateFormat = new SimpleDateFormat();
        ServerDate s_date = new ServerDate();
        s_date.initServerDate(doc, null);
        // SimpleDateFormat with no pattern uses the default locale's short date-time pattern; this
        // string goes only into the footer.
        String dateStr = dateFormat.format(s_date).toString();
        
        String footerStr = DesktopMain.lng(DesktopMain.getString("ApplicationName")) +
                " " + "- " + lng("Date") + " " + dateStr;
        
        // One numeric format for every amount on the receipt, passed to formatNumericString.
        DecimalFormat nmuFormat=FormatDictionary.getInstance().getNumericFormat("NMU");
        
        
        // Fonts
        // -----
        pageNo = 1;
        Font verySmallFont = new Font("Serif", Font.PLAIN, 9);
        Font smallFont = new Font("Serif", Font.PLAIN, 10);
        Font italicFont = new Font("Serif", Font.ITALIC, 12);
        Font boldFont = new Font("Serif", Font.BOLD, 12);
        Font normalFont = new Font("Serif", Font.PLAIN, 12);
        
        Font verySmallMonoFont = new Font("Monospaced", Font.PLAIN, 9);
        Font smallMonoFont = new Font("Monospaced", Font.PLAIN, 10);
     
           // Identification
        // --------------
        DataSet ide = doc.ds("IDE");
        // Header number is YEA, SER and NBR joined with spaces, with missing values printed as
        // empty strings.
        String headerStr = ide.de("YEA").getString("")
        + " "
        + ide.de("SER").getString("")
        + " "
        + ide.de("NBR").getString("");

        // Only this first page gets SpecificHeaderAndFooter and the header and footer texts;
        // continuation pages are built without them.
        page = new PrintablePage(pageFormat, headerStr, icon, footerStr, pageNo,
                new SpecificHeaderAndFooter());
        page.setCmUnit();
        page.setY1(5.);

        double hGap = 0.;
        if (page.isOrientationLandscape()) {
            hGap = 2.;
        }
        baseLine = 1.5;
        interLine = 0.4;
        double baseColumn = 5.2;
       
        // Header
        
     page.addString(0.3, 0.5, lng("Customs office :"), boldFont);
        page.addString(3.3, 0.5, doc.ds("IDE").de("COD").getString("")+" "+ doc.ds("IDE").de("NAM").getString(""), normalFont);
 
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        // DAT content is cast to Date; a null value prints an empty issue date.
        Date d = (Date) doc.de("DAT").getContent();
        String receiptDate=null;
        if (d == null) {
            receiptDate = "";
        } else {
            receiptDate = formatter.format(d);
        }
        
        page.addString(8.8, 0.5, lng("Issued on :"), boldFont);
        page.addString(11.0, 0.5, receiptDate, normalFont);
 
        // Recipient
        // ---------
        lineNo = 0;
         
        page.addString(0.3, baseLine, lng("This receipt is to be delivered to :"), boldFont);
        lineNo++;
        page.addString(0.3, baseLine + interLine * lineNo, doc
                .ds("CRE").de("NAM").getString(""), normalFont);
         page.addString(8.8, baseLine + interLine * lineNo, lng("Account reference :"), boldFont);
        page.addString(12.6, baseLine + interLine * lineNo, doc.ds("CRE").de("COD").getString(""), normalFont);
         
        // StringTokenizer drops empty tokens, so blank lines in the address produce no blank rows.
        StringTokenizer st = new StringTokenizer(doc.ds("CRE").de("ADD").getString(""), "\n");
         // The account holder row is pinned two rows below the name row (row 3), whatever the
         // address length.
         int tmp=lineNo+2;
        while(st.hasMoreTokens()) {
            lineNo++;
          page.addString(0.3, baseLine + interLine * lineNo, st.nextToken(), normalFont);
          }
          page.addString(8.8, baseLine + interLine * tmp, lng("Account holder :"), boldFont);
         page.addString(12.6, baseLine +interLine *tmp, doc.ds("CRE").de("HOL").getString(""), normalFont);
        // Whichever is lower wins: e.g. a one-line address leaves lineNo 2, raised to 3, then 5
        // after the gap; a four-line address leaves 5, then 7.
        if(lineNo<tmp)
              lineNo=tmp;    
         lineNo=lineNo+2;
            
         
          //  Documents table
        // ----------------
    
           page.addRoundRectangle(0., baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
       
          
        // Headings at +0.45 fall inside the 0.6-high grey bar drawn just above.
        page.addString(0.3, baseLine + interLine * lineNo+0.45, lng("Declarant reference"), boldFont);
        page.addString(4.7, baseLine + interLine * lineNo+0.45, lng("Assessment reference"), boldFont);
         page.addString(10., baseLine + interLine * lineNo+0.45, lng("Model"), boldFont);
        page.addString(13.05, baseLine + interLine * lineNo+0.45, lng("Amount paid"), boldFont);
      
           lineNo=lineNo+2;
        
           KNumberedSubDataSet decl_sds=(KNumberedSubDataSet)doc.ds("SAD");
           DS_creditDecl decl=null;
          
           int counter=0;
       
        // Only declaration rows 1 to 10 are read, and empty rows are skipped; counter counts the
        // rows actually printed.
        for(int j=1; j<11; j++) {
        decl= (DS_creditDecl)decl_sds.at(j);
        if (!decl.isEmpty()) {
             lineNo++;
             counter++;
            page.addString(0.3, baseLine + interLine *lineNo , decl.ds("DEC").de("YEA").getString(""), verySmallFont);
           page.addString(1.6, baseLine + interLine * lineNo, decl.ds("DEC").de("REF").getString(""), verySmallFont);
            page.addString(4.7, baseLine + interLine * lineNo, decl.ds("ASS").de("YEA").getString(""), verySmallFont);
            page.addString(5.9, baseLine + interLine * lineNo, decl.ds("ASS").de("SER").getString(""), verySmallFont);
              page.addString(6.7, baseLine + interLine * lineNo, decl.ds("ASS").de("NBR").getString(""), verySmallFont);
            page.addString(10., baseLine + interLine * lineNo, decl.de("MOD").getString(""), verySmallFont);
             page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(decl.de("AMT").getDouble(0), nmuFormat), verySmallMonoFont);
          }
        }
        
        // Pad the table with empty rows
        while(counter<10){
            lineNo++;
            counter++;
           page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0., nmuFormat), verySmallMonoFont);
        }
        lineNo=lineNo+2;
         page.addString(6.6, baseLine+interLine*lineNo, lng("Total collected for declarations"), boldFont);
      // The total is read from AMT/SAD as stored, not summed from the rows above.
      page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("SAD").getDouble(0), nmuFormat), verySmallMonoFont);
             
     /////////////////////others///////////////
    
         lineNo=lineNo+2;
       page.addRoundRectangle(0., baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
       
          
        page.addString(0.3, baseLine + interLine * lineNo+0.45, lng("Type of transaction"), boldFont);
        page.addString(6.5, baseLine + interLine * lineNo+0.45, lng("Reference"), boldFont);
         page.addString(13.05, baseLine + interLine * lineNo+0.45, lng("Amount paid"), boldFont);
      
           lineNo=lineNo+2;
           KNumberedSubDataSet oth_sds=(KNumberedSubDataSet)doc.ds("OTH");
           DS_creditOth oth=null;
            counter=0;
       
        // Other payments use rows 1 to 5, and the padding below fills the table to five rows.
        for(int j=1; j<6; j++) {
        oth= (DS_creditOth)oth_sds.at(j);
        if (!oth.isEmpty()) {
             lineNo++;
             counter++;
            page.addString(0.3, baseLine + interLine *lineNo , oth.de("COD").getString(""), verySmallFont);
           page.addString(1.3, baseLine + interLine * lineNo,  oth.de("NAM").getString(""), verySmallFont);
           page.addString(6.5, baseLine + interLine * lineNo, oth.de("REF").getString(""), verySmallFont);
             page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(oth.de("AMT").getDouble(0), nmuFormat), verySmallMonoFont);
          }
        }
            
         // Pad the table with empty rows
        while(counter<5){
            lineNo++;
            counter++;
           page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0., nmuFormat), verySmallMonoFont);
        }
        lineNo=lineNo+2;
         page.addString(6.6, baseLine+interLine*lineNo, lng("Total collected for other payments"), boldFont);
       page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("OTH").getDouble(0), nmuFormat), verySmallMonoFont);
        
              
          /////////////Method of payment
             
         
        lineNo=lineNo+2;
       
          // Page overflow is checked only from this section onward; the earlier sections always go
          // on the first page.
          PrintableHeightCheck(pageFormat,doc,icon);  
          page.addRoundRectangle(0., baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
        page.addString(0.3, baseLine + interLine * lineNo+0.45, lng("Means of payment"), boldFont);
        page.addString(6.5, baseLine + interLine * lineNo+0.45, lng("Reference"), boldFont);
      page.addString(10., baseLine + interLine * lineNo+0.45, lng("Bank"), boldFont);
      page.addString(13.05, baseLine + interLine * lineNo+0.45, lng("Amount paid"), boldFont);
     
          lineNo=lineNo+2;
         KNumberedSubDataSet mop_sds=(KNumberedSubDataSet)doc.ds("MOP");
           DS_creditMop mop=null;
           counter=0;
        // Means of payment also use rows 1 to 5, checking height before every printed and padded
        // row.
        for(int j=1; j<6; j++) {
        mop= (DS_creditMop)mop_sds.at(j);
        if (!mop.isEmpty()) {
             lineNo++;
             counter++;
             PrintableHeightCheck(pageFormat,doc,icon);  
            page.addString(0.3, baseLine + interLine *lineNo , mop.de("COD").getString(""), verySmallFont);
           page.addString(1.3, baseLine + interLine * lineNo,  mop.de("NAM").getString(""), verySmallFont);
           page.addString(6.5, baseLine + interLine * lineNo, mop.de("REF").getString(""), verySmallFont);
          page.addString(10., baseLine + interLine * lineNo, mop.de("BNK").getString(""), verySmallFont);
             page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(mop.de("AMT").getDouble(0), nmuFormat), verySmallMonoFont);
          }
        }
            
         // Pad the table with empty rows
        while(counter<5){
            lineNo++;
            counter++;
            PrintableHeightCheck(pageFormat,doc,icon);  
           page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0., nmuFormat), verySmallMonoFont);
        }
        lineNo=lineNo+2;
          PrintableHeightCheck(pageFormat,doc,icon);  
         // The currency code is appended as read from DesktopMain, without translation.
         String str=lng("Total amount collected")+" ("+DesktopMain.getString(".AW.CurrencyCode")+")";
     page.addString(6.6, baseLine+interLine*lineNo, str, boldFont);
           page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("MOP").getDouble(0), nmuFormat), verySmallMonoFont);
            
          
         
 /*Statement  of Receipt*/
           lineNo=lineNo+5;
         PrintableHeightCheck(pageFormat,doc,icon);  
         if(lineNo!=0) {
          lineNo=lineNo-3;}
         
         String statement_part1 = lng("I the undersigned, head of the Customs office")+" \""+
         doc.ds("IDE").de("NAM").getString("")+"\" "+ lng("acknowledge");
         String statement_part2 = lng("that I have received the above sum, and shall forward this receipt to the above address.");
         
         page.addString(0.3, baseLine + interLine * lineNo, statement_part1, normalFont);
        lineNo++;
         page.addString(0.3, baseLine + interLine * lineNo, statement_part2, normalFont);
         lineNo=lineNo+2;
         
         page.addString(0.3, baseLine + interLine *lineNo, lng("Signed :"), boldFont);
      
        // The signing date is the server date in dd/MM/yyyy, unlike the default-pattern date in
        // the footer.
        page.addString(11.0, baseLine + interLine *lineNo, formatter.format(s_date), boldFont);
      
            
          
         // Appends the last page; earlier pages were appended by PrintableHeightCheck.
         append(page, pageFormat);
 }
    
     /**
      * Right-aligns an amount to 15 characters by left-padding it with asterisks. Exactly zero
      * (including -0.0) becomes 15 asterisks. A formatted "1,234.50" (8 chars) gets 7 asterisks in
      * front, and strings of 15 or more characters pass through unchanged.
      */
     public String formatNumericString(double d,DecimalFormat df) {
        String str = null;
           if (d==0) {
            return "***************";
          }

           str=df.format(d);
          int n=str.length();
          if(n <15){ 
           str="***************".substring(n)+str;
          }
       return str;
    } 
    
     /**
      * Tests whether the next row (lineNo + 1) would pass the printable height. If it would, it
      * appends the current page and opens a numbered blank-header page. It then zeroes baseLine
      * and lineNo, so the caller's next row starts at the top.
      */
     public void PrintableHeightCheck(PageFormat pageFormat,Document doc,ImageIcon icon) {
         
        if ((baseLine+interLine*(lineNo+1))> page.getPrintableHeight()) {
        
        append(page, pageFormat);
      
        pageNo++;
             page = new PrintablePage(pageFormat, "",
                 icon, "", pageNo);
         page.setCmUnit();
         page.setY1(5.);
         baseLine=0;
         lineNo=0;  
        }    
   
    }
    
    public int getNumberOfPages(Document document, PageFormat pageFormat2) {
       return 1;
    }
    
    public String getJobName(Document doc) {
     return "";
    }
    
    /**
     * First-page header: draws the title and the header number, then moves Y1 down by 2 so page
     * content starts below it.
     */
    class SpecificHeaderAndFooter extends StandardHeaderAndFooter {
        public void addHeader(PrintablePage page, String headerStr,
                ImageIcon icon) {
            page.setCmUnit();
            Font headerFont = new Font("Serif", Font.BOLD, 14);
            Font boldFont = new Font("Serif", Font.BOLD, 12);
            Font normalFont = new Font("Serif", Font.PLAIN, 12);
            page.addHorizontalLine(0.2, 2, headerColor);
            page.addString(4.3, 1., P_creditStatement.lng("CUSTOMS PAYMENT RECEIPT"), headerFont);
            page.addString(0.3, 1.7, P_creditStatement.lng("Number :"), boldFont);
            page.addString(2.2, 1.7, headerStr, boldFont);

            // Reserve space for main header
            page.setY1(page.getY1() + 2);
        }
    }
    /**
     * All labels go through IntlObj with the "un.asyacc" bundle key, the same helper the view
     * classes use.
     */
    public static String lng(String toTranslate) {
        return IntlObj.createMessage("un.asyacc", toTranslate);
    }
}
