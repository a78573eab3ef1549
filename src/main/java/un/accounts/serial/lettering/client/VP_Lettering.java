/*
 * Lays out the serial lettering page, thirteen entry fields with captions grouped under Payments
 * and Refunds, and binds each field to a CH element of the document. The constructor sets the 460
 * by 540 size and calls initVisualControlsI18n; initVisualControls places the controls and
 * initFacets binds them. Field numbers follow the bound elements, not the screen: Payments shows
 * fields 1, 2, 3, 4, 13, 10, 12 and Refunds shows 7, 8, 5, 6, 11, 9.
 */
package un.accounts.serial.lettering.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.serial.lettering.C_Lettering;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_Lettering extends AWVisualTemplate implements
		C_Lettering {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are taken from elfFieldPool and are transient, so they are not serialized with the
	 * page; each suffix matches the CH element it is bound to.
	 */
	transient ElfField Fld_RcpChr1 = elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr2 = elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr3 = elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr4= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr5= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr6= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr7= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr8= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr9= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr10= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr11= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr12= elfFieldPool.getElfField();
	transient ElfField Fld_RcpChr13= elfFieldPool.getElfField();

	public VP_Lettering() {
		// The width matches the title stripe, and the height matches the bottom of the Refunds
		// border, 330 + 210 = 540.
		super("asyacc", 460, 540);
		initVisualControlsI18n();
	}

	/*
	 * (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initVisualControls()
	 */
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 460, 25, lng("Receipts Serial Letters"));
	
		// Rows sit 30 apart, starting 30 below the border's top: with the border at 60, the first
		// row is at 90 and the seventh at 270, inside the border that ends at 60 + 240 = 300. Each
		// field is placed at 20 with its caption at 60.
		addTitledBorder(10, 60, 450, 240, lng("Payments"));
		add(20, 90, 30, 20, Fld_RcpChr1, lng("Letter for Cash Declaration Payments"));
		add(60, 90, 370, 20, lng("Cash Declaration"));
		add(20, 120, 30, 20, Fld_RcpChr2, lng("Letter for Credit Declaration Payments"));
		add(60, 120, 370, 20, lng("Credit Declaration"));
		add(20, 150, 30, 20, Fld_RcpChr3, lng("Letter for Crediting Prepayment Account Payments"));
		add(60, 150, 370, 20, lng("Crediting Prepayment Account"));
		add(20, 180, 30, 20, Fld_RcpChr4, lng("Letter for Other Payments"));
		add(60, 180, 370, 20, lng("Other"));
		// CH13, CH10 and CH12 are placed after CH4; the grouping on screen follows the payment
		// kind, not the numbering.
		add(20, 210, 30, 20, Fld_RcpChr13, lng("Letter for Credit Statement"));
		add(60, 210, 370, 20, lng("Credit Statement"));
		add(20, 240, 30, 20, Fld_RcpChr10, lng("Letter for Closing Balance Payments"));
		add(60, 240, 370, 20, lng("Closing Balance"));
		add(20, 270, 30, 20, Fld_RcpChr12, lng("Letter for Post Entry Additional Prepayment"));
		add(60, 270, 370, 20, lng("Post Entry Additional Prepayment"));
		
		// Refunds starts at 330, leaving a gap of 30 after Payments ends at 300. Its six rows run
		// from 360 to 510, and the last row, 20 high, ends at 530, within 540.
		addTitledBorder(10, 330, 450, 210, lng("Refunds"));
		add(20, 360, 30, 20, Fld_RcpChr7, lng("Letter for Cash Declaration Refunds"));
		add(60, 360, 370, 20, lng("Cash Declaration"));
		add(20, 390, 30, 20, Fld_RcpChr8, lng("Letter for Credit Declarations Refunds"));
		add(60, 390, 370, 20, lng("Refund of Credit Declarations"));
		add(20, 420, 30, 20, Fld_RcpChr5, lng("Letter for Prepayment Account Refunds"));
		add(60, 420, 370, 20, lng("Prepayment Account"));
		add(20, 450, 30, 20, Fld_RcpChr6, lng("Letter for Other Refunds"));
		add(60, 450, 370, 20, lng("Other"));
		add(20, 480, 30, 20, Fld_RcpChr11, lng("Letter for Post Entry Prepayment Refunds"));
		add(60, 480, 370, 20, lng("Post Entry Prepayment"));
		add(20, 510, 30, 20, Fld_RcpChr9, lng("Letter for Prepaid Declaration Receipt"));
		add(60, 510, 370, 20, lng("Assessment of Prepaid Declarations"));
		
		
	}

	

	/*
	 * (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initFacets()
	 */
	public void initFacets() {
		
		// Each field is bound to the CH element with its own number using the UN1 format. Binding
		// goes by field, not by position, so moving a row in initVisualControls needs no change
		// here, but adding a field needs a line in both methods.
		addFacetText(Fld_RcpChr1, de("CH1"), "UN1"); 
		addFacetText(Fld_RcpChr2, de("CH2"), "UN1");
		addFacetText(Fld_RcpChr3, de("CH3"), "UN1");
		addFacetText(Fld_RcpChr4, de("CH4"), "UN1");
		addFacetText(Fld_RcpChr13, de("CH13"), "UN1");
		addFacetText(Fld_RcpChr10, de("CH10"), "UN1");
		addFacetText(Fld_RcpChr12, de("CH12"), "UN1");
		addFacetText(Fld_RcpChr7, de("CH7"), "UN1");
		addFacetText(Fld_RcpChr8, de("CH8"), "UN1");
		addFacetText(Fld_RcpChr5, de("CH5"), "UN1");
		addFacetText(Fld_RcpChr6, de("CH6"), "UN1");
		addFacetText(Fld_RcpChr11, de("CH11"), "UN1");
		addFacetText(Fld_RcpChr9, de("CH9"), "UN1");

	}

	/*
	 * (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initRules()
	 */
	public void initRules() {
	}

	/**
	 * Localization method for string property name.
	 * 
	 * @param property the pr0operty path for the string representation of
	 *            message in selected language
	 * @return string in selected language
	 */
	private static String lng(String property) {
		// Private, so only this page uses this lookup of the un.asyacc bundle.
		return IntlObj.createMessage("un.asyacc", property);
	}



}
