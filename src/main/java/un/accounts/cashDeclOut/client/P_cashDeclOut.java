/*
 * Lays out the customs refund receipt in centimetres on a PrintablePage. It prints the office and
 * date, the trader block, up to five refunded declarations, five other payments and ten means of
 * payment, then their totals, an acknowledgment statement and a signature line. Every row is
 * placed at baseLine + interLine * lineNo, so lineNo is the shared cursor that each section
 * advances before it draws. Unused table rows still get an asterisk-filled amount, which keeps
 * each amount column a fixed height. From the means-of-payment table onward, PrintableHeightCheck
 * may close the page and restart the cursor on a fresh one, so it runs before a row is drawn.
 */
package un.accounts.cashDeclOut.client;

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

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashDecl;
import un.accounts.cashDeclOut.DS_cashMop;
import un.accounts.cashDeclOut.DS_cashOth;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

public final class P_cashDeclOut extends PrintableDocument implements C_cashDeclOut {
	
	/**
	 * This is the page being filled; PrintableHeightCheck replaces it after appending the full
	 * one, so later rows land on the replacement.
	 */
	private PrintablePage page; 

	/**
	 * Top offset of the row grid in cm: 1.5 on the first page and 0 on continuation pages.
	 */
	private double baseLine;	
	private double interLine;	
	/**
	 * Page counter handed to each new PrintablePage, starting at 1.
	 */
	private int pageNo;
	/**
	 * Row cursor: row n sits at baseLine + 0.4 * n cm, so row 3 on the first page is at 1.5 + 1.2
	 * = 2.7.
	 */
	private int lineNo;
	private String receiptIde;
	
	/**
	 * Creates a new printed document
	 * @param doc the document object being printed
	 */
	public void preparePrintedDocument(Document doc, PageFormat pageFormat) {

		// Definition of generic print parameters
		ImageIcon icon = IconResourcer.getIcon("img/LogoPrintout.gif"); 
		// The footer date uses SimpleDateFormat's default pattern on the server date, which is
		// initialised from the document.
		DateFormat dateFormat = new SimpleDateFormat();
		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc,null);
		String dateStr = dateFormat.format(s_date).toString();
		String footerStr = DesktopMain.lng(DesktopMain.getString("ApplicationName")) + " " + "- " + lng("Date")+ " " +dateStr;
		DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
		
		// Definition of page parameters
		pageNo = 1;
		Font verySmallFont = new Font("Serif", Font.PLAIN, 9);
		Font smallFont = new Font("Serif", Font.PLAIN, 10);
		Font verySmallItalicFont = new Font("Serif", Font.ITALIC, 12);
		Font boldFont = new Font("Serif", Font.BOLD, 12);
		Font normalFont = new Font("Serif", Font.PLAIN, 12);
		Font verySmallMonoFont = new Font("Monospaced", Font.PLAIN, 9);
		Font smallMonoFont = new Font("Monospaced", Font.PLAIN, 10);

		DataSet ide = doc.ds("IDE");
		// The receipt number, made of YEA, SER and NBR from IDE, is drawn by
		// SpecificHeaderAndFooter beside "Number :".
		String headerStr = ide.de("YEA").getString("") + " " + ide.de("SER").getString("") + " " + ide.de("NBR").getString("");
		page = new PrintablePage(pageFormat,headerStr,icon, footerStr, pageNo, new SpecificHeaderAndFooter());
		page.setCmUnit();// casting the unit to be centimeters
		page.setY1(5.);	//skip the header 
		double hGap = 0;
		
		if (page.isOrientationLandscape())  hGap =  2; 

		baseLine = 1.5;	//Offset to get from the margin at the top to the beginning of the text
		interLine = 0.4;   //Intervall line in format cm
		double baseColumn = 5.2;

		// Start page content
		// ------------------

		// Customs office / date

		page.addString(0.3, 0.5, lng("Customs office :"), boldFont);
		page.addString(3.3, 0.5, doc.ds("IDE").de("COD").getString("") + " " +  doc.ds("IDE").de("NAM").getString(""), normalFont);
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// The receipt date comes from DAT in dd/MM/yyyy; a null date prints as an empty field and
		// is never passed to the formatter.
		Date d = (Date)doc.de("DAT").getContent();
		
		String receiptDate;
		if (d == null) receiptDate = "";
		else receiptDate = formatter.format(d);

		page.addString(8.8, 0.5, lng("Issued on :"), boldFont);
		page.addString(11.0, 0.5, receiptDate, normalFont);

		// Declarant / company
		lineNo = 0;
		page.addString(0.3, baseLine, lng("Company/Declarant name and address :"), boldFont);	
		lineNo++;
		page.addString(0.3, baseLine + interLine * lineNo, doc.ds("TRA").de("NAM").getString(""), normalFont);
		page.addString(8.8, baseLine + interLine * lineNo, lng("Declarant :"), boldFont);
		page.addString(11.0, baseLine + interLine * lineNo, doc.ds("TRA").ds("DEC").de("COD").getString(""), normalFont);

		StringTokenizer st = new StringTokenizer(doc.ds("TRA").de("ADD").getString(""), "\n");
		// The Company line is pinned to row tmp = 3 whatever the address length, while the address
		// lines run from row 2 down. With a one-line address lineNo ends at 2 and is raised to 3;
		// with four lines it ends at 5 and stays there.
		int tmp = lineNo + 2;
		while	(st.hasMoreTokens()) {
			lineNo++;
			page.addString(0.3, baseLine + interLine * lineNo, st.nextToken(), normalFont);
		}	
		page.addString(8.8, baseLine + interLine * tmp, lng("Company :"), boldFont);
		page.addString(11.0, baseLine + interLine * tmp, doc.ds("TRA").ds("CMP").de("COD").getString(""), normalFont);
		if (lineNo < tmp) lineNo = tmp;

		// Items
		lineNo += 2;
		// The heading band is 0.6 cm tall, and its labels sit 0.45 cm below the band's top so they
		// fall inside it.
		page.addRoundRectangle(0.0, baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
		page.addString(0.3, baseLine + interLine * lineNo + 0.45, lng("Declarant reference"), boldFont);
		page.addString(4.7, baseLine + interLine * lineNo + 0.45, lng("Assessment reference"), boldFont);
		page.addString(10.0, baseLine + interLine * lineNo + 0.45, lng("Model"), boldFont);
		page.addString(12.6, baseLine + interLine * lineNo + 0.45, lng("Amount refunded"), boldFont);
		
		lineNo += 2;
		
		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
		DS_cashDecl decl = null;
		int counter = 0;
		// Only non-empty SAD rows are printed, one per row, and counter records how many for the
		// padding below.
		for (int j = 1; j <= 5; j++) {
			decl = (DS_cashDecl)decl_sds.at(j);
			if (!decl.isEmpty()) { 
				lineNo++;
				counter ++;
				page.addString(0.3, baseLine + interLine * lineNo, decl.ds("DEC").de("YEA").getString(""), verySmallFont);
				page.addString(1.6, baseLine + interLine * lineNo, decl.ds("DEC").de("REF").getString(""), verySmallFont);
				page.addString(4.7, baseLine + interLine * lineNo, decl.ds("ASS").de("YEA").getString(""), verySmallFont);
				page.addString(5.9, baseLine + interLine * lineNo, decl.ds("ASS").de("SER").getString(""), verySmallFont);
				page.addString(6.7, baseLine + interLine * lineNo, decl.ds("ASS").de("NBR").getString(""), verySmallFont);
				page.addString(10.0, baseLine + interLine * lineNo, decl.de("MOD").getString(""), verySmallFont);
				page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(decl.de("AMT").getDouble(0.0),nmuFormat), verySmallMonoFont);
			}
		}
		
		//For columns' lines
		while (counter < 5){
			lineNo++;
			counter ++;
			page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0.0,nmuFormat), verySmallMonoFont);
		}

		lineNo+=2;
		
		page.addString(6.6, baseLine + interLine * lineNo, lng("Total refunded for declarations"), boldFont);
		// The total is read from AMT.SAD, not summed from the rows above.
		page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("SAD").getDouble(0.0),nmuFormat), verySmallMonoFont);

		// Other
		lineNo += 2;
		page.addRoundRectangle(0.0, baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
		page.addString(0.3, baseLine + interLine * lineNo + 0.45, lng("Type of transaction"), boldFont);
		page.addString(6.5, baseLine + interLine * lineNo + 0.45, lng("Reference"), boldFont);
		page.addString(12.6, baseLine + interLine * lineNo + 0.45, lng("Amount refunded"), boldFont);
		
		lineNo += 2;
		KNumberedSubDataSet oth_sds = (KNumberedSubDataSet) doc.ds("OTH");
		DS_cashOth oth = null;
		counter = 0;
		for (int j = 1; j <= 5; j++) {
			oth = (DS_cashOth)oth_sds.at(j);
			if (!oth.isEmpty()) { 
				lineNo++;
				counter ++;
				page.addString(0.3, baseLine + interLine * lineNo, oth.de("COD").getString(""), verySmallFont);
				page.addString(1.3, baseLine + interLine * lineNo, oth.de("NAM").getString(""), verySmallFont);
				page.addString(6.5, baseLine + interLine * lineNo, oth.de("REF").getString(""), verySmallFont);
				page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(oth.de("AMT").getDouble(0.0),nmuFormat), verySmallMonoFont);
			}
		}
		
		//For columns' lines
		while (counter < 5){
			lineNo++;
			counter ++;
			page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0.0,nmuFormat), verySmallMonoFont);
		}

		// Total refunded for other payments
		lineNo += 2;
		page.addString(6.6, baseLine + interLine * lineNo, lng("Total refunded for other payments"), boldFont);
		page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("OTH").getDouble(0.0),nmuFormat), verySmallMonoFont);

		//Means of payment
		lineNo += 2;
		// From here on a height check comes before the rows, and it only breaks the page when the
		// next row's position exceeds the printable height.
		PrintableHeightCheck(pageFormat, doc, icon);
		page.addRoundRectangle(0.0, baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
		page.addString(0.3, baseLine + interLine * lineNo + 0.45, lng("Means of payment"), boldFont);
		page.addString(6.5, baseLine + interLine * lineNo + 0.45, lng("Reference"), boldFont);
		page.addString(10.0, baseLine + interLine * lineNo + 0.45, lng("Bank"), boldFont);
		page.addString(12.6, baseLine + interLine * lineNo + 0.45, lng("Amount refunded"), boldFont);

		lineNo += 2;
		
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_cashMop mop = null;
		counter = 0;
		for (int j = 1; j <= 10; j++) {
			mop = (DS_cashMop)mop_sds.at(j);
			if (!mop.isEmpty()) { 
				lineNo++;
				counter ++;
				PrintableHeightCheck(pageFormat, doc, icon);
				page.addString(0.3, baseLine + interLine * lineNo, mop.de("COD").getString(""), verySmallFont);
				page.addString(1.3, baseLine + interLine * lineNo, mop.de("NAM").getString(""), verySmallFont);
				page.addString(6.5, baseLine + interLine * lineNo, mop.de("REF").getString(""), verySmallFont);
				page.addString(10.0, baseLine + interLine * lineNo, mop.de("BNK").getString(""), verySmallFont);
				page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(mop.de("AMT").getDouble(0.0),nmuFormat), verySmallMonoFont);
			}
		}
	
		//For columns' lines
		while (counter < 10){
			lineNo++;
			counter ++;
			PrintableHeightCheck(pageFormat, doc, icon);
			page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(0.0,nmuFormat), verySmallMonoFont);
		}

		// Total refunded
		lineNo += 2;
		PrintableHeightCheck(pageFormat, doc, icon);
		String str = lng("Total amount collected") + 
			" (" + DesktopMain.getString(".AW.CurrencyCode") + ")";
		page.addString(6.6, baseLine + interLine * lineNo, str, boldFont);
		page.addString(13.05, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("MOP").getDouble(0.0),nmuFormat), verySmallMonoFont);
		
		// Statement
		lineNo+=5;
		PrintableHeightCheck(pageFormat, doc, icon);
		if (lineNo != 0) lineNo-= 3;

		String statement_part1 = lng("I the undersigned") + " \"" +
		doc.ds("TRA").de("NAM").getString("") + lng("\" acknowledge having received from the");
		// The acknowledged sum is AMT.TOT, formatted like the table amounts and followed by the
		// currency code and the office name.
		String statement_part2 = "\"" + 
		doc.ds("IDE").de("NAM").getString("") + "\" " + 
		lng("Customs the sum of") + " " +
		formatNumericString(doc.ds("AMT").de("TOT").getDouble(0.0),nmuFormat) + 
		" " + DesktopMain.getString(".AW.CurrencyCode") + " " + lng("at") + " " + "\"" + 
		doc.ds("IDE").de("NAM").getString("") + "\"" + ".";
		
		page.addString(0.3, baseLine + interLine * lineNo, statement_part1, normalFont);	
		lineNo ++;

		page.addString(0.3, baseLine + interLine * lineNo, statement_part2, normalFont);	
		lineNo += 2;
				
		// Signature
		page.addString(0.3, baseLine + interLine * lineNo, lng("Signed :"), boldFont);	
		// The signature date is the same server date as the footer, here in dd/MM/yyyy.
		page.addString(11.0, baseLine + interLine * lineNo, formatter.format(s_date), boldFont);	

		// End page content
		// ----------------

		// Appending the page to the envelope
		append(page, pageFormat);		
	}
	
	/**
	 * Formats an amount for the right-hand column as a 15-character field padded on the left with
	 * asterisks; zero, including every padding row, returns 15 asterisks without formatting.
	 */
	public String formatNumericString(double value, DecimalFormat df){
		String str = null;
		if (value == 0) return "***************";
		str = df.format(value);
		int length = str.length();
		// Left-pad with asterisks up to 15 characters
		if (length < 15){
			// A formatted value of 8 characters takes substring(8) of the mask, 7 asterisks, to
			// make 15 characters; a value of 15 or more characters is returned unpadded.
			str = "***************".substring(length) + str;
		}
		return str;
	}

	/**
	 * Tests whether the next row, lineNo + 1, would pass the printable height. If it would, it
	 * appends the current page and opens the next numbered page with empty header and footer text
	 * and without SpecificHeaderAndFooter. It then restarts the grid at baseLine 0 and lineNo 0,
	 * so callers must run it before drawing a row.
	 */
	public void PrintableHeightCheck(PageFormat pageFormat, Document doc, ImageIcon icon){
		if ((baseLine + interLine * (lineNo+1)) > (page.getPrintableHeight())){
			// Appending the page to the envelope
			append(page, pageFormat);
			pageNo++;
			//Definition of generic print parameters
			page = new PrintablePage(pageFormat, "",icon, "", pageNo);                                                                        
			page.setCmUnit();// casting the unit to be centimeters
			page.setY1(5.);	//skip the header 
			baseLine = 0;
			lineNo = 0;
		}
	}

	public String getJobName(Document doc) {
		return ""; 
	}

	/**
	 * Draws the receipt header (a rule, the fixed title and the number string), then moves the
	 * page's Y1 down by 2 cm so the body starts below it.
	 */
	class SpecificHeaderAndFooter extends StandardHeaderAndFooter {
		public void addHeader(PrintablePage printablePage, String headerStr , ImageIcon icon) { 
			printablePage.setCmUnit();
			Font headerFont = new Font("Serif", Font.BOLD, 14);
			Font boldFont = new Font("Serif", Font.BOLD, 12);
			Font normalFont = new Font("Serif", Font.PLAIN, 12);
			printablePage.addHorizontalLine(0.2, 2.0f, headerColor);
			printablePage.addString(4.5, 1.0, "CUSTOMS REFUND RECEIPT", headerFont);	
			printablePage.addString(0.3, 1.7, "Number :", boldFont);	
			printablePage.addString(2.2, 1.7, headerStr, boldFont);	
			printablePage.setY1(printablePage.getY1()+2.0);
		}
	}


	/**
	 * Looks up translated text by key in the un.asyacc message set.
	 */
	public static String lng(String property){
		return(IntlObj.createMessage("un.asyacc",property));
	}

	/**
	 * Always reports one page.
	 */
	public int getNumberOfPages(Document print_doc, PageFormat pf) {
		return 1;
	}
}
