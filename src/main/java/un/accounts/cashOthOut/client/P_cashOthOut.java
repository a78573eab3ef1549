/*
 * Prints a customs refund receipt. preparePrintedDocument reads the IDE, TRA, OTH, MOP and AMT
 * data of the document and places strings and shaded bars on a PrintablePage in centimetre
 * coordinates. The vertical position of each row is baseLine + interLine*lineNo, and these fields
 * are shared with PrintableHeightCheck. When the next row would pass the printable height, that
 * method appends the current page and starts a new one at row zero. Pages after the first are
 * built with empty header and footer strings and without SpecificHeaderAndFooter.
 */
package un.accounts.cashOthOut.client;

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

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

public final class P_cashOthOut
	extends PrintableDocument
	implements C_cashOthOut
{

	public P_cashOthOut()
	{
	}


	public void preparePrintedDocument(Document doc,PageFormat pageFormat)
	{

	    ImageIcon icon 				= IconResourcer.getIcon("img/LogoPrintout.gif");
	    DateFormat dateFormat 		= new SimpleDateFormat();
	    // The footer uses the server date in the default SimpleDateFormat pattern, and the closing
	    // signature line reuses the same object with dd/MM/yyyy.
	    ServerDate 	s_date 			= new ServerDate();
	    s_date.initServerDate(doc,null);
	    String 		dateStr			= dateFormat.format(s_date).toString();
	    String		footerStr  		= DesktopMain.lng(DesktopMain.getString("ApplicationName")) + " " + "- "
										+ lng("Date") + " " + dateStr;

        // get a suitable number format instance
        DecimalFormat 	nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
        // The layout fields live on the instance, so every print restarts the page count here.
        pageNo					  		= 1;
		Font 			verySmallFont 	= new Font("Serif"		, Font.PLAIN, 9);
		Font 			smallFont 		= new Font("Serif"		, Font.PLAIN, 10);
		Font 			italicFont 		= new Font("Serif"		, Font.ITALIC, 12);
		Font 			normalFont  	= new Font("Serif"		, Font.BOLD, 12);
		Font 			normalFont0 	= new Font("Serif"		, Font.PLAIN, 12);
		Font 			verySmallFont1 	= new Font("Monospaced"	, Font.PLAIN, 9);
		Font 			smallFont1 		= new Font("Monospaced"	, Font.PLAIN, 10);


		DataSet ide = doc.ds("IDE");

		// Year, series and number are joined by single spaces, and SpecificHeaderAndFooter prints
		// the result after "Number :".
		String headerStr = ide.de("YEA").getString("") + " " + ide.de("SER").getString("") + " " + ide.de("NBR").getString("");
	    page 					= new PrintablePage(pageFormat, headerStr, icon, footerStr, pageNo, new SpecificHeaderAndFooter());
		page.setCmUnit();
		page.setY1(5.0);

		double hGap = 0;
		if (page.isOrientationLandscape())
			hGap = 2;

		// Row n sits at 1.5 + 0.4n, so lineNo 3 lands at 2.7 cm.
		baseLine   = 1.5;
		interLine  = 0.4;
		double baseColumn	=5.2;

		page.addString(0.3, 0.5, lng("Customs office :"), normalFont);
		page.addString(3.3, 0.5, doc.ds("IDE").de("COD").getString("") + " "
					   + doc.ds("IDE").de("NAM").getString(""), normalFont0);

		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// A missing DAT value prints as an empty issue date instead of failing.
		Date d = (Date)doc.de("DAT").getContent();
		String receiptDate;
		if (d == null)
			receiptDate = "";
		else
			receiptDate = formatter.format(d);

		page.addString(8.8, 0.5, lng("Issued on :"), normalFont);
		page.addString(11.0, 0.5, receiptDate, normalFont0);


		lineNo = 0;
		page.addString(0.3, baseLine, lng("Company/Declarant name and address :"), normalFont);
		lineNo ++;		page.addString(0.3, baseLine  + interLine*lineNo , doc.ds("TRA").de("NAM").getString(""), normalFont0);
		page.addString(8.8, baseLine  + interLine*lineNo, lng("Declarant :"), normalFont);
		page.addString(11.0, baseLine  + interLine*lineNo, doc.ds("TRA").ds("DEC").de("COD").getString(""), normalFont0);

		// Each newline-separated part of the address takes its own row below the trader name.
		StringTokenizer st = new StringTokenizer(doc.ds("TRA").de("ADD").getString(""),"\n");
		// The Company row is fixed two rows below the name row (row 3), whatever the length of the
		// address.
		int tmp = lineNo + 2;
		while (st.hasMoreTokens())
		{
			lineNo ++;
			page.addString(0.3, baseLine  + interLine*lineNo, st.nextToken(), normalFont0);
		}

		page.addString(8.8, baseLine  + interLine*tmp, lng("Company :"), normalFont);
		page.addString(11.0, baseLine  + interLine*tmp, doc.ds("TRA").ds("CMP").de("COD").getString(""), normalFont0);
		// If the address has fewer than two lines, lineNo is raised to the Company row so the next
		// section does not overlap it. With one address line lineNo goes from 2 to 3, and with
		// four lines it stays at 5.
		if (lineNo < tmp)
			lineNo = tmp;

		lineNo += 2;
		// The bar is 15.9 by 0.6, and labels drawn at +0.45 sit inside it.
		page.addRoundRectangle(0, baseLine  + interLine*lineNo, 15.9, 0.6, Color.lightGray);
		page.addString(0.3, baseLine + interLine*lineNo + 0.45, lng("Type of transaction"), normalFont);
		page.addString(5.15, baseLine + interLine*lineNo + 0.45, lng("Reference"), normalFont);
		page.addString(12.6, baseLine + interLine*lineNo + 0.45, lng("Amount refunded"), normalFont);

		lineNo += 2;
		KNumberedSubDataSet 	oth_sds = (KNumberedSubDataSet)doc.ds("OTH");
		DS_cashOth 				oth = null;
		int counter = 0;
		// print the filled transaction rows among the ten slots
		for(int j=1;j<=10 ;j++)
		{
			// Empty slots are skipped, so the filled rows print packed together whatever their
			// slot numbers.
			oth = (DS_cashOth) oth_sds.at(j) ;
			if(!oth.isEmpty())
			{
				lineNo++;
				counter ++;
				page.addString(0.3, baseLine  + interLine*lineNo, oth.de("COD").getString(""), verySmallFont);
				page.addString(1.3, baseLine  + interLine*lineNo, oth.de("NAM").getString(""), verySmallFont);
				// A blank YEA prints only REF at the reference column. Otherwise YEA, OFF, SER and
				// NBR fill that column and REF moves right to 9.8.
				if (oth.de("YEA").getString("").trim().equals(""))
			  		page.addString(5.15, baseLine  + interLine*lineNo, oth.de("REF").getString(""), verySmallFont);
				else
			  	{
					page.addString(5.15, baseLine  + interLine*lineNo, oth.de("YEA").getString(""), verySmallFont);
					page.addString(6.05, baseLine  + interLine*lineNo, oth.de("OFF").getString(""), verySmallFont);
					page.addString(7.25, baseLine  + interLine*lineNo, oth.de("SER").getString(""), verySmallFont);
					page.addString(7.75, baseLine  + interLine*lineNo, oth.de("NBR").getString(""), verySmallFont);
					page.addString(9.8, baseLine  + interLine*lineNo, oth.de("REF").getString(""), verySmallFont);
				}
				page.addString(13.05, baseLine + interLine*lineNo, formatNumericString(oth.de("AMT").getDouble(0), nmuFormat), verySmallFont1);
			}
		}
		// Pads the section to exactly ten amount rows. With four filled slots, six rows of
		// asterisks are added.
		while(counter < 10)
		{
			lineNo++;
			counter ++;
			page.addString(13.05, baseLine + interLine*lineNo, formatNumericString(0, nmuFormat), verySmallFont1);
		}

		lineNo += 2;
		page.addString(6.6, baseLine + interLine*lineNo, lng("Total refunded for transactions"), normalFont);
		page.addString(13.05, baseLine + interLine*lineNo, formatNumericString(doc.ds("AMT").de("OTH").getDouble(0), nmuFormat), verySmallFont1);

		lineNo += 2;
		// Checked before the payment bar so the bar and its first rows are not cut at the page
		// bottom.
		PrintableHeightCheck(pageFormat, doc, icon);
		page.addRoundRectangle(0, baseLine + interLine*lineNo, 15.9, 0.6, Color.lightGray);
		page.addString(0.3, baseLine + interLine*lineNo + 0.45, lng("Means of payment"), normalFont);
		page.addString(6.5, baseLine + interLine*lineNo + 0.45, lng("Reference"), normalFont);
		page.addString(10.0, baseLine + interLine*lineNo + 0.45, lng("Bank"), normalFont);
		page.addString(12.6, baseLine + interLine*lineNo + 0.45, lng("Amount refunded"), normalFont);

		lineNo +=2;
		KNumberedSubDataSet 	mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
		DS_cashMop 				mop = null;
		counter = 0;
		// print the filled means of payment among the three slots
		for(int j=1;j<=3 ;j++)
		{
			mop = (DS_cashMop) mop_sds.at(j) ;
			if(!mop.isEmpty())
			{
				lineNo++;
				counter ++;
					// Each payment row is height-checked, so a page break can fall between payment
					// rows.
					PrintableHeightCheck(pageFormat, doc, icon);
				page.addString(0.3, baseLine  + interLine*lineNo, mop.de("COD").getString(""), verySmallFont);
				page.addString(1.3, baseLine  + interLine*lineNo, mop.de("NAM").getString(""), verySmallFont);
		  		page.addString(6.5, baseLine  + interLine*lineNo, mop.de("REF").getString(""), verySmallFont);
				page.addString(10.0, baseLine + interLine*lineNo, mop.de("BNK").getString(""), verySmallFont);
				page.addString(13.05, baseLine + interLine*lineNo, formatNumericString(mop.de("AMT").getDouble(0), nmuFormat), verySmallFont1);
			}
		}

		// Pads the section to three amount rows, the same way as for transactions.
		while(counter < 3)
		{
			lineNo ++;
			counter ++;
		     PrintableHeightCheck(pageFormat, doc, icon);
			page.addString(13.05, baseLine + interLine*lineNo, formatNumericString(0, nmuFormat), verySmallFont1);
		}

		lineNo +=2;
		PrintableHeightCheck(pageFormat, doc, icon);
		String str = lng("Total amount collected")+" ("+DesktopMain.getString(".AW.CurrencyCode") + ")";
		page.addString(6.6, baseLine + interLine*lineNo, str, normalFont);
		page.addString(13.05, baseLine + interLine*lineNo, formatNumericString(doc.ds("AMT").de("MOP").getDouble(0), nmuFormat), verySmallFont1);

        // This check adds 17 rows and then takes back 3, leaving a gap of 14 rows before the
        // statement when no break happens. If a break happens, lineNo is 0 and the statement
        // starts at the top of the new page.
        lineNo +=17;
	    PrintableHeightCheck(pageFormat, doc, icon);
		if (lineNo != 0)
			lineNo -= 3;

		String statement_part1 = lng("I the undersigned") + " \"" + doc.ds("TRA").de("NAM").getString("") + lng("\" acknowledge having received from the");
		// The sum quoted is AMT.TOT, which is read separately from the two section totals printed
		// above.
		String statement_part2 = "\"" + doc.ds("IDE").de("NAM").getString("") + "\" " + lng("Customs the sum of")  + " " + formatNumericString(doc.ds("AMT").de("TOT").getDouble(0), nmuFormat)
									+ " " + DesktopMain.getString(".AW.CurrencyCode") + " " + lng("at") + " " + "\"" + doc.ds("IDE").de("NAM").getString("") + "\".";
		page.addString(0.3, baseLine  + interLine*lineNo, statement_part1, normalFont0);
		lineNo += 1;
		page.addString(0.3, baseLine  + interLine*lineNo, statement_part2, normalFont0);
		lineNo += 2;
		page.addString(0.3, baseLine  + interLine*lineNo, lng("Signed :"), normalFont);
		page.addString(11.0, baseLine  + interLine*lineNo, formatter.format(s_date), normalFont);
		// Adds the last page; pages filled earlier are appended by PrintableHeightCheck.
		append(page,pageFormat);
	}

	/**
	 * Zero becomes fifteen asterisks. Other values are left-padded with asterisks up to fifteen
	 * characters, so an 8-character result gets 7 asterisks. Results of fifteen or more characters
	 * are returned as they are.
	 */
	public String formatNumericString(double d, DecimalFormat df)
	{
		String str = null;
		if(d == 0)
	  	return "***************";
		else
	  	str = df.format(d);

		int n = str.length();
		if(n < 15)
			str = "***************".substring(n) + str;

		return str;
	}

public void PrintableHeightCheck(PageFormat pageFormat, Document doc, ImageIcon icon)
 {
	// Tests the y of the next row, lineNo + 1, against the printable height. With baseLine 1.5 and
	// lineNo 60 that is 1.5 + 0.4*61 = 25.9.
	if(baseLine + interLine*(lineNo + 1) > page.getPrintableHeight())
	{
		append(page,pageFormat);
		pageNo ++;
		page = new PrintablePage(pageFormat, "", icon, "", pageNo);
		page.setCmUnit();
		page.setY1(5.0);
		// After a break baseLine is zero, so rows on the new page sit at interLine*lineNo.
		baseLine 	= 0.0;
		lineNo 		= 0;
	}
}

	public int getNumberOfPages(Document document, PageFormat pageFormat2)
	{
		// Returns a fixed count of one, whatever the layout produced.
		return 1;
	}

	public String getJobName(Document doc)
	{
		return "";
	}

	/**
	 * The current page, replaced by PrintableHeightCheck on each break.
	 */
	private PrintablePage	page;
	private double 		baseLine;
	private double 		interLine;
	private int 		pageNo;
	/**
	 * Row cursor advanced by the layout code and reset to zero on a page break.
	 */
	private int 		lineNo;
	private String 		receiptIde;



	/**
	 * Draws the first-page header: a rule at 0.2, a fixed title, and the number line. It then
	 * moves Y1 down by 2 so the body starts below the header.
	 */
	class SpecificHeaderAndFooter
		extends StandardHeaderAndFooter
	{


		public void addHeader(PrintablePage page2, String headerStr, ImageIcon icon)
		{
			page2.setCmUnit();
				Font font1 = new Font("Serif", Font.BOLD, 14);
				Font font2 = new Font("Serif", Font.BOLD, 12);
				Font font3 = new Font("Serif", Font.PLAIN, 12);
				page2.addHorizontalLine(0.2, 2f, headerColor);
			page2.addString(4.5, 1, "CUSTOMS REFUND RECEIPT", font1);
					page2.addString(0.3, 1.7, "Number :", font2);
					page2.addString(2.2, 1.7, headerStr, font2);
			page2.setY1(page2.getY1() + 2);
		}

	}
	/**
	 * Passes s as a message key to IntlObj with the un.asyacc bundle name.
	 */
	public static String lng(String s)
		{return IntlObj.createMessage("un.asyacc",s);}
}
