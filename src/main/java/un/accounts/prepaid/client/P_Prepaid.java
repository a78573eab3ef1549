package un.accounts.prepaid.client;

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
import so.kernel.core.PrintableDocument;
import so.kernel.core.PrintablePage;
import so.kernel.core.StandardHeaderAndFooter;
import so.swing.IconResourcer;

import un.accounts.prepaid.C_Prepaid;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

/**
* Class for Printing the Prepaid Declaration Receipt on Client side
* from the given prepaid document :
* It implements the necessary methods.
*/
public final class P_Prepaid extends PrintableDocument implements C_Prepaid {

	/**
	 * The printing page used to design and render the prepaid receipt
	 */
	private PrintablePage page;
	private double baseLine;
	private double interLine;
	private int pageNo;
	private int lineNo;
	
	private String receiptIde;

	/**
	* Method in charge of actually printing the prepaid receipt for the given document
	* @param pageFormat the format of the printable document
	* @param doc the prepaid receipt being printed
	*/
	public void preparePrintedDocument(Document doc, PageFormat pageFormat){
		
		//	Header image
		ImageIcon icon = IconResourcer.getIcon("img/LogoPrintout.gif");
		
		// creation of the footer string
		DateFormat dateFormat = new SimpleDateFormat();
		ServerDate s_date = new ServerDate(); 
		s_date.initServerDate(doc, null);
		String dateStr = dateFormat.format(s_date).toString();
		String footerStr = DesktopMain.lng(DesktopMain.getString("ApplicationName"))+ " " + "- " + lng("Date") + " " + dateStr;

		//	A set of fonts one can use
		DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
		pageNo = 1;
		Font verySmallFont = new Font("Serif", Font.PLAIN, 9);
		Font smallFont = new Font("Serif", Font.PLAIN, 10);
		Font standardItalicFont = new Font("Serif", Font.ITALIC, 12);
		Font boldFont = new Font("Serif", Font.BOLD, 12);
		Font normalFont = new Font("Serif", Font.PLAIN, 12);
		Font verySmallMonoFont = new Font("Monospaced", Font.PLAIN, 9);
		Font smallMonoFont = new Font("Monospaced", Font.PLAIN, 10);		

		// constitution of the string containing the receipt serial and number
		DataSet ide = doc.ds("IDE");
		String headerStr = ide.de("SER").getString("")+" "+ide.de("NBR").getString("");
		
		// Setup the page and override the defauts
		page = new PrintablePage(pageFormat, headerStr, icon, footerStr, pageNo, new SpecificHeaderAndFooter());
		page.setCmUnit();
		page.setY1(5.0);
		double hGap = 0;
		if (page.isOrientationLandscape())
			hGap = 2.0;
		
		// base line and line step
		baseLine = 1.5;
		interLine = 0.4;
		double baseColumn = 5.2;
		
		// Identification part
		page.addString(0.3, 0.5, lng("Customs office :"), boldFont);
		page.addString(3.3, 0.5, doc.ds("IDE").de("COD").getString("") + " " + doc.ds("IDE").de("NAM").getString(""), normalFont);
		dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		Date date = (Date)doc.ds("IDE").de("DAT").getContent();
		String receiptDate;
		if (date == null)
			receiptDate = "";
		else
			receiptDate = dateFormat.format(date);
		DateFormat timeFormat = new SimpleDateFormat("HH:mm");
		date = (Date)doc.ds("IDE").de("TIM").getContent();                                                                   
		String receiptTime;
		if (date == null)
			receiptTime = "";
		else
			receiptTime = timeFormat.format(date);
		
		page.addString(8.8, 0.5, lng("Issued on :"), boldFont);
		page.addString(11, 0.5, receiptDate, normalFont);
		page.addString(13.2, 0.5, receiptTime, normalFont);
		
		lineNo = 0;
		page.addString(0.3, baseLine, lng("Amount :"), boldFont);
		page.addString(2.4, baseLine,nmuFormat.format(doc.ds("AMT").de("TOT").getDouble(0D)) + " " + doc.ds("CUR").de("COD").getString("").trim(), normalFont);

		lineNo += 3;
		page.addString(0.3, baseLine + interLine * lineNo, lng("This receipt is to be delivered to :"), boldFont);
        lineNo++;        
        page.addString(0.3, baseLine + interLine * lineNo, doc.ds("ACC").de("NAM").getString(""), normalFont);
        page.addString(8.8, baseLine + interLine * lineNo, lng("Account reference :"), boldFont);
        page.addString(12.6, baseLine + interLine * lineNo, doc.ds("ACC").de("COD").getString(""), normalFont);
        
        // print address on several lines
        StringTokenizer st = new StringTokenizer(doc.ds("ACC").de("ADD").getString(""), "\n");
        int tmp = lineNo + 2;
        while (st.hasMoreTokens()) {
       		lineNo++;
       		page.addString(0.3, baseLine + interLine * lineNo, st.nextToken(), normalFont);
        }
        
        // Print Account Holder
        page.addString(8.8, baseLine + interLine * tmp, lng("Account holder :"), boldFont);
        page.addString(12.6, baseLine + interLine * tmp, doc.ds("ACC").de("HOL").getString(""), normalFont);
        
        if (lineNo < tmp)
       		lineNo = tmp;
        
        // Table
		lineNo += 3;        
        page.addRoundRectangle(0, baseLine + interLine * lineNo, 15.9, 0.6, Color.lightGray);
        page.addString(0.3, baseLine + interLine * lineNo + 0.45, lng("Customs reference"), boldFont);
        page.addString(5.7, baseLine + interLine * lineNo + 0.45, lng("Assessment reference"), boldFont);
        page.addString(11, baseLine + interLine * lineNo + 0.45, lng("Model"), boldFont);
       	page.addString(12.5, baseLine + interLine * lineNo + 0.45, lng("Paid amount"), boldFont);
        lineNo += 3;       	
       	page.addString(0.3, baseLine + interLine * lineNo, doc.ds("SAD").ds("REG").de("YER").getString(""), verySmallFont);
       	page.addString(1.3, baseLine + interLine * lineNo, doc.ds("SAD").ds("REG").de("SER").getString(""), verySmallFont);
       	page.addString(1.9, baseLine + interLine * lineNo, doc.ds("SAD").ds("REG").de("NBR").getString(""), verySmallFont);
       	page.addString(3.8, baseLine + interLine * lineNo, formatDate(dateFormat, doc.ds("SAD").ds("REG").de("DAT").getContent()), verySmallFont);
       	page.addString(5.7, baseLine + interLine * lineNo, doc.ds("SAD").ds("AST").de("YER").getString(""), verySmallFont);
       	page.addString(6.7, baseLine + interLine * lineNo, doc.ds("SAD").ds("AST").de("SER").getString(""), verySmallFont);
       	page.addString(7.3, baseLine + interLine * lineNo, doc.ds("SAD").ds("AST").de("NBR").getString(""), verySmallFont);
       	page.addString(9.2, baseLine + interLine * lineNo, formatDate(dateFormat, doc.ds("SAD").ds("AST").de("DAT").getContent()), verySmallFont);
       	page.addString(11, baseLine + interLine * lineNo, doc.ds("SAD").de("TYP").getString(""), verySmallFont);
       	page.addString(11.7, baseLine + interLine * lineNo, doc.ds("SAD").de("PRC").getString(""), verySmallFont);
       	page.addString(12.5, baseLine + interLine * lineNo, formatNumericString(doc.ds("AMT").de("TOT").getDouble(0D), nmuFormat), verySmallMonoFont);
       	lineNo += 7;
		
        // Certificate
		String statement_part1 = lng("The undersigned customs officer certifies that the above declaration has been paid by direct");
		String statement_part2 = lng("debit of the account") + " \"" + doc.ds("ACC").de("COD").getString("").trim() + "\" " + lng("by the amount of") + " " + nmuFormat.format(doc.ds("AMT").de("TOT").getDouble(0D)) + " " + doc.ds("CUR").de("NAM").getString("").trim();		
		page.addString(0.3, baseLine + interLine * lineNo, statement_part1, normalFont);
		lineNo++;
		page.addString(0.3, baseLine + interLine * lineNo, statement_part2, normalFont);		
		
		// Signature and date
		lineNo += 2;
		page.addString(0.3, baseLine + interLine * lineNo, lng("Signed :"), boldFont);
		page.addString(11, baseLine + interLine * lineNo, dateFormat.format(s_date), boldFont);		
        
		append(page, pageFormat);
	}

	/**
	* Formats a date, blank when there is none
	*/
	private static String formatDate(DateFormat dateFormat, Object date) {
		return date == null ? "" : dateFormat.format((Date)date);
	}

	/**
	* Makes a formating for padding with *
	*/
	public String formatNumericString(double value, DecimalFormat df) {
		String text = null;
		
		if(value==0){			
			return "***************";
		} else {		
			text = df.format(value);
			int n = text.length();				
			if (n < 15) {
				text = ("***************".substring(n) + text);	
			}
		}
		return text;
	}
	
	/**
	* Method in charge of the returning the number of pages for printing the document
	* @param document the prepaid receipt being printed
	* @param pageFormat the format of the printable document
	* @return int number of pages
	*/
	public int getNumberOfPages(Document document, PageFormat pageFormat) {
		return 1;
	}

	/**
	* Method in charge of the returning the corresponding job name
	* @param doc the prepaid receipt being printed
	* @return the name of the job
	*/
	public String getJobName(Document doc) {
		return "";
	}

	// ---------------------------------------------------------------------------------------
	//  HEADER and FOOTER shared code for document rendering.
	// ---------------------------------------------------------------------------------------
	/**
	* Header specific to the prepaid receipt
	*/
	class SpecificHeaderAndFooter extends StandardHeaderAndFooter {
		public void addHeader(PrintablePage printablePage, String headerStr, ImageIcon icon){
			//	A set of fonts one can use
			printablePage.setCmUnit();
			Font headerFont = new Font("Serif", Font.BOLD, 14);
			Font boldFont = new Font("Serif", Font.BOLD, 12);
			Font normalFont = new Font("Serif", Font.PLAIN, 12);
			
			// Draw header line and page heading
			printablePage.addHorizontalLine(0.2, 2, headerColor);
			printablePage.addString(4.3, 1.0, lng("PREPAID DECLARATION RECEIPT"), headerFont);
			printablePage.addString(0.3, 1.7, lng("Number :"), boldFont);
			printablePage.addString(2.2, 1.7, headerStr, boldFont);
			printablePage.setY1(printablePage.getY1()+2.0);
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc",property);
	}
}
