/*
 * Lays out the printed customs payment receipt on one or more PrintablePage objects, measuring in
 * centimetres. preparePrintedDocument writes the office, date and recipient block first. It then
 * writes three tables (SAD declarations, OTH payments, MOP means of payment), each followed by a
 * total read from AMT, and ends with the signature statement. Rows are placed at baseLine +
 * interLine * lineNo. The fields page, baseLine and lineNo are therefore shared state that
 * PrintableHeightCheck resets when it appends a full page and opens a new one. Amounts go through
 * formatNumericString, which pads them with asterisks to a fixed width.
 */
package un.accounts.cashDeclIn.client;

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

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashDecl;
import un.accounts.cashDeclIn.DS_cashMop;
import un.accounts.cashDeclIn.DS_cashOth;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.client.FormatDictionary;

@SuppressWarnings("deprecation")
public final class P_cashDeclIn extends PrintableDocument implements C_cashDeclIn
{
	private PrintablePage page;
 
	/**
	 * A row's vertical position in cm is baseLine + interLine * lineNo; with 1.5 and 0.4, row 3
	 * lands at 2.7 cm. baseLine drops to 0 on continuation pages.
	 */
	private double baseLine;
	private double interLine;
	private int    pageNo;
	private int    lineNo;
	private String receiptIde;
	
	/**
	 * Builds the whole receipt in one pass. append is called for each page that
	 * PrintableHeightCheck closes, and once more for the page in progress at the end.
	 */
	public void preparePrintedDocument ( final Document doc, PageFormat pageFormat )
	{
		final ImageIcon icon        = IconResourcer.getIcon("img/LogoPrintout.gif");
		final DateFormat dateFormat = new SimpleDateFormat();
		final ServerDate s_date 	= new ServerDate();
		s_date.initServerDate( doc, null );
		String dateStr;
		dateStr = dateFormat.format(s_date).toString();
		String footerStr =  DesktopMain.lng(DesktopMain.getString("ApplicationName"))+" "+lng("Date")+" "+dateStr;
		final DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU"); // unformatted number
		pageNo    = 1;
		
		final Font verySmallFont     = new Font("Serif"     , Font.PLAIN , 9);
		final Font smallFont         = new Font("Serif"     , Font.PLAIN , 10);
		final Font underlinedFont    = new Font("Serif"     , Font.ITALIC, 12);
		final Font boldFont          = new Font("Serif"     , Font.BOLD  , 12);
		final Font normalFont        = new Font("Serif"     , Font.PLAIN , 12);
		final Font verySmallMonoFont = new Font("Monospaced", Font.PLAIN ,  9);
		final Font smallMonoFont     = new Font("Monospaced", Font.PLAIN , 10);

		final DataSet ide   = doc.ds("IDE");
		// The receipt number shown in the header is the IDE year, series and number, separated by
		// spaces.
		final String headerStr = ide.de("YEA").getString("") + " " + ide.de("SER").getString("") + " " + ide.de("NBR").getString(""); 
			// Only this first page uses SpecificHeaderAndFooter; continuation pages are created
			// without it and with empty header and footer strings.
			page =  new PrintablePage( pageFormat, headerStr, icon, footerStr, pageNo, new SpecificHeaderAndFooter());			
			page.setCmUnit();
			page.setY1(5D);
			double hGap = 0D;
			if( page.isOrientationLandscape() ) {
				hGap = 2.0D;
			}
			baseLine     = 1.5D;
			interLine    = 0.4D;
			
			double baseColumn    = 5.2D;

			page.addString(0.3D ,0.5D, lng("Customs office :"),boldFont);
			page.addString(3.3D   , 0.5D,  
				doc.ds("IDE").de("COD").getString("") + " " +
				doc.ds("IDE").de("NAM").getString(""),normalFont);
				
			
		final DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		final Date d     = (Date) doc.de("DAT").getContent();
		String receiptDate;
		// A missing DAT prints as an empty date instead of reaching the formatter.
		if( d == null ) {
			receiptDate = "";
		} else {
			receiptDate = formatter.format(d);
		}
		page.addString(8.8D, 0.5D, lng("Issued on :") , boldFont   );
		page.addString(11D  , 0.5D, receiptDate       , normalFont );
		lineNo = 0; 
		page.addString(0.3D ,baseLine+interLine*lineNo, lng("This receipt is to be delivered to :"), boldFont);
		lineNo++;
		page.addString(0.3D  , baseLine+interLine*lineNo, doc.ds("TRA").de("NAM").getString(""), normalFont);
		page.addString(8.8D  , baseLine+interLine*lineNo, lng("Declarant :"), boldFont   );
		page.addString(11D    , baseLine+interLine*lineNo, doc.ds("TRA").ds("DEC").de("COD").getString(""), normalFont   );
		// The ADD text is split on newlines and each piece is printed on its own row under the
		// name. Blank lines vanish because StringTokenizer skips consecutive delimiters.
		final StringTokenizer st =  new StringTokenizer( doc.ds("TRA").de("ADD").getString(""), "\n" );
		// The company row is fixed two rows below the name row in the right-hand column, whatever
		// the address length.
		final int tmp = lineNo+2;
		while( st.hasMoreTokens() ) {
			lineNo++;
			page.addString(0.3D ,baseLine+interLine*lineNo, st.nextToken(), normalFont );
		}
		page.addString(8.8D  , baseLine+interLine*tmp  , lng("Company :"), boldFont   );
		page.addString(11D    , baseLine+interLine*tmp  , doc.ds("TRA").ds("CMP").de("COD").getString(""), normalFont );
		// Moves past whichever ends lower, the address or the company row. With the name on row 1,
		// tmp is 3: a one-line address leaves lineNo at 2 and it is raised to 3, while a four-line
		// address leaves it at 5.
		if( lineNo < tmp ) {
			lineNo = tmp;
		}
			
			lineNo++;
			lineNo++;

			// PRINTING OF ASSESSMENTS
			page.addRoundRectangle(0D, baseLine+interLine*lineNo, 15.9D, 0.6D, Color.lightGray );
			// Title
			page.addString( 0.3D , baseLine+interLine*lineNo+0.45D, lng("Declarant reference")  , boldFont);
			page.addString( 4.7D , baseLine+interLine*lineNo+0.45D, lng("Assessment reference"), boldFont);
			page.addString(10D   , baseLine+interLine*lineNo+0.45D, lng("Model")               , boldFont);
			page.addString(13.05D, baseLine+interLine*lineNo+0.45D, lng("Amount paid")       , boldFont);
			// Two rows are skipped so the first data row clears the 0.6 cm grey title box, whose
			// text sits 0.45 cm into it.
			lineNo++;
			lineNo++;
			final KNumberedSubDataSet decl_sds = (KNumberedSubDataSet)doc.ds("SAD");
			DS_cashDecl decl = null;
			int i, counter = 0;
			// Covers SAD entries 1 to 5. Empty entries are skipped rather than left blank, so
			// filled entries print on consecutive rows.
			for( i=1; i<6; i++ ) {
				decl = (DS_cashDecl)decl_sds.at(i);
				
				if( !decl.isEmpty() ) {
					lineNo++;
					counter++;
					page.addString( 0.3D , baseLine+interLine*lineNo, decl.ds("DEC").de("YEA").getString("")  , verySmallFont);
					page.addString( 1.6D , baseLine+interLine*lineNo, decl.ds("DEC").de("REF").getString("")  , verySmallFont);
					page.addString( 4.7D , baseLine+interLine*lineNo, decl.ds("ASS").de("YEA").getString("")  , verySmallFont);
					page.addString( 5.9D , baseLine+interLine*lineNo, decl.ds("ASS").de("SER").getString("")  , verySmallFont);
					page.addString( 6.7D , baseLine+interLine*lineNo, decl.ds("ASS").de("NBR").getString("")  , verySmallFont);
					page.addString(10D   , baseLine+interLine*lineNo, decl.de("MOD").getString("")             , verySmallFont);
					// Amounts use the monospaced font so the fixed-width, asterisk-padded strings
					// line up in the column.
					page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( decl.de("AMT").getDouble(0D), nmuFormat) , verySmallMonoFont); 
				}
			}
			// To keep the report consistent, every section is printed
			// with the same fixed number of lines
			while( counter < 5 ) {
				// Padding rows carry only a zero amount, which formatNumericString turns into a
				// full run of asterisks.
				lineNo++;
				counter++;
				page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( 0D                            , nmuFormat) , verySmallMonoFont); 
			}
			lineNo++;
			lineNo++;
			page.addString( 6.6D , baseLine+interLine*lineNo, lng("Total collected for declarations") ,boldFont);
			// The section total is read from AMT SAD, not summed from the rows printed above.
			page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( doc.ds("AMT").de("SAD").getDouble(0D), nmuFormat), verySmallMonoFont); 
			
			// PRINTING OTHER THINGS
			
			lineNo++;
			lineNo++;
			// Title 
			page.addRoundRectangle(0D, baseLine+interLine*lineNo, 15.9D, 0.6D, Color.lightGray );
			page.addString( 0.3D , baseLine+interLine*lineNo+0.45D, lng("Type of transaction"), boldFont);
			page.addString( 6.5D , baseLine+interLine*lineNo+0.45D, lng("Reference")           , boldFont);
			page.addString(13.05D, baseLine+interLine*lineNo+0.45D, lng("Amount paid")        , boldFont);
			lineNo++;
			lineNo++;
			
			final KNumberedSubDataSet oth_sds = (KNumberedSubDataSet)doc.ds("OTH");
			DS_cashOth oth = null;
			i=1;
			counter = 0;
			// Same fill-then-pad scheme as the declarations, over OTH entries 1 to 5.
			for( i=1; i<6; i++ ) {
				oth = (DS_cashOth)oth_sds.at(i);
				if( !oth.isEmpty() ) {
					lineNo++;
					counter++;
		
					page.addString( 0.3D , baseLine+interLine*lineNo, oth.de("COD").getString(""), verySmallFont);
					page.addString( 1.3D , baseLine+interLine*lineNo, oth.de("NAM").getString(""), verySmallFont);
					page.addString( 6.5D , baseLine+interLine*lineNo, oth.de("REF").getString(""), verySmallFont);
					page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( oth.de("AMT").getDouble(0D), nmuFormat) , verySmallMonoFont); 
				}
			}

			// Fixed number of lines (rows = 5)
			while( counter < 5 ) {
				lineNo++;
				counter++;
				page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( 0D                            , nmuFormat) , verySmallMonoFont); 
			}

			lineNo++;
			lineNo++;
			page.addString( 6.6D , baseLine+interLine*lineNo, lng("Total collected for other payments"),boldFont);
			page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( doc.ds("AMT").de("OTH").getDouble(0D), nmuFormat) , verySmallMonoFont); 
			
			// MOP
			
			lineNo++;
			lineNo++;
			// Title 
			PrintableHeightCheck(pageFormat, doc, icon);
			page.addRoundRectangle(0D, baseLine+interLine*lineNo, 15.9D, 0.6D, Color.lightGray );
			page.addString( 0.3D , baseLine+interLine*lineNo+0.45D, lng("Means of payment"), boldFont);
			page.addString( 6.5D , baseLine+interLine*lineNo+0.45D, lng("Reference")       , boldFont);
			page.addString(10D   , baseLine+interLine*lineNo+0.45D, lng("Bank")            , boldFont);
			page.addString(13.05D, baseLine+interLine*lineNo+0.45D, lng("Amount paid")        , boldFont);
			lineNo++;
			lineNo++;
			final KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
			DS_cashMop mop = null;
			i=1;
			counter = 0;
			// MOP gets ten rows, matching the ten entries that DC_cashDeclIn gives duplicate
			// checks.
			for( i=1; i<11; i++ ) {
				mop = (DS_cashMop)mop_sds.at(i);
				if( !mop.isEmpty() ) {
					lineNo++;
					counter++;
					PrintableHeightCheck(pageFormat, doc, icon);
					page.addString( 0.3D , baseLine+interLine*lineNo, mop.de("COD").getString(""), verySmallFont);
					page.addString( 1.3D , baseLine+interLine*lineNo, mop.de("NAM").getString(""), verySmallFont);
					page.addString( 6.5D , baseLine+interLine*lineNo, mop.de("REF").getString(""), verySmallFont);
					page.addString(10D   , baseLine+interLine*lineNo, mop.de("BNK").getString(""), verySmallFont);
					page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( mop.de("AMT").getDouble(0D), nmuFormat) , verySmallMonoFont); 
				}
			}

			// Fixed number of lines (rows = 10)
			while( counter < 10 ) {
				lineNo++;
				counter++;
				PrintableHeightCheck(pageFormat, doc, icon);
				page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( 0D                            , nmuFormat) , verySmallMonoFont); 
			}


			lineNo++;
			lineNo++;
			PrintableHeightCheck(pageFormat, doc, icon);
			// The label names the currency from the .AW.CurrencyCode setting, and the value comes
			// from AMT MOP.
			final String str = lng("Total amount collected") + " (" + DesktopMain.getString(".AW.CurrencyCode") + ")";
			page.addString( 6.6D , baseLine+interLine*lineNo, str, boldFont);
			page.addString(13.05D, baseLine+interLine*lineNo, formatNumericString( doc.ds("AMT").de("MOP").getDouble(0D), nmuFormat) , verySmallMonoFont); 

			// Final 
			lineNo = lineNo+5;
			PrintableHeightCheck(pageFormat, doc, icon);
			
			// Zero means PrintableHeightCheck has just opened a new page, so the statement starts
			// at its top and nothing is subtracted.
			if (lineNo != 0)
				lineNo = lineNo-3;
			String statement_part1 = lng("I the undersigned, head of the Customs office") + " \""+doc.ds("IDE").de("NAM").getString("")+"\" "+lng("acknowledge");
			String statement_part2 = lng("that I have received the above sum, and shall forward this receipt to the above address.");
			page.addString( 0.3D , baseLine+interLine*lineNo, statement_part1, normalFont);
			lineNo++;
			page.addString( 0.3D , baseLine+interLine*lineNo, statement_part2, normalFont);
			lineNo+=2;
			page.addString( 0.3D , baseLine+interLine*lineNo, lng("Signed :")          , boldFont );
			// The signature date is the server date in dd/MM/yyyy, while the footer shows it in
			// the default SimpleDateFormat pattern.
			page.addString(11D   , baseLine+interLine*lineNo, formatter.format(s_date) , boldFont );

			append( page,  pageFormat );
	} 
	// END OF preparePrintedDocument()
 
	public String formatNumericString( double d, DecimalFormat df  ) {
		String str = null;
		if( d == 0D ) {
			return "***************";
		}
		str = df.format(d);
		int n = str.length();
		if( n < 15 ) {
			str = "***************".substring(n) + str;
		}
		return str;
	}
	/***
	 * This method must be called to ensure that
	 * the following lines will fit on this page
	 */
	public void PrintableHeightCheck(PageFormat pageFormat, Document doc, ImageIcon icon) {
		//we add +1 to lineNo because we want to know if next line will fit on page
		if (baseLine+interLine*(lineNo+1) > page.getPrintableHeight()){
			// When the next row would cross the printable height, the full page is appended and a
			// fresh one started with lineNo and baseLine at 0. The caller's next row then lands at
			// the top.
			append( page,  pageFormat );
			pageNo++;
			page =  new PrintablePage( pageFormat, "", icon, "", pageNo);
			page.setCmUnit();
			page.setY1(5D);
			baseLine = 0D;
			lineNo = 0;
		}
	}
	@Override
	public int getNumberOfPages(Document document, PageFormat pageFormat) {
		return 1;
	}
 
	@Override
	public String getJobName(Document doc) 
	{
		return "";
	}
 
	/**
	 * Header for the first page: a horizontal rule in the inherited headerColor, the receipt
	 * title, and the receipt number passed in as headerStr.
	 */
	class SpecificHeaderAndFooter extends StandardHeaderAndFooter
	{ 
		public void addHeader (  final PrintablePage page2, final String headerStr, final ImageIcon icon )
		{
			page2.setCmUnit();
			final Font headerFont = new Font("Serif", Font.BOLD, 14);
			final Font boldFont   = new Font("Serif", Font.BOLD, 12);
			final Font normalFont = new Font("Serif", Font.PLAIN, 12);

			page2.addHorizontalLine(0.2D, 2F, headerColor );
			page2.addString(4.3D, 1.0D, VD_cashDeclIn.lng("CUSTOMS PAYMENT RECEIPT")           , headerFont );
			page2.addString(0.3D, 1.7D, VD_cashDeclIn.lng("Number :")                          , boldFont   );
			page2.addString(2.2D, 1.7D, headerStr  , boldFont   );
			// Moves the page's Y1 down 2 cm past the header, so body text placed afterwards starts
			// below it.
			page2.setY1(page2.getY1() + 2.0D);
		} 
	}

	/**
	 * Looks up p in the un.asyacc message set through IntlObj; the other classes of this package
	 * use the same set.
	 */
	public static String lng(String p) { return IntlObj.createMessage("un.asyacc", p); }

} // end of class
