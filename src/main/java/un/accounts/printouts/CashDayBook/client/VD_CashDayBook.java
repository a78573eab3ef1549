/*
 * Visual document for the cash day book report: the constructor sets a localized window title and
 * initializeForms adds a single VF_CashDayBook form. Every message is looked up in the un.asyacc
 * bundle through lng.
 */
package un.accounts.printouts.CashDayBook.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.adtcommons.client.visual.KVisualDocument;

/** The visual document for the Cash Day Book report
 * 
 * 
 * 
 */
public class VD_CashDayBook extends KVisualDocument implements C_CashDayBook, Zoomable {

	private static final long serialVersionUID = 1L;	


	/**
	 * Constructor 
	 */
	public VD_CashDayBook() {
		super();
		
		setTitle(lng("Cash Day Book"));
	}	
	
	/** 
	 * Initializes the forms; there is only one form.
	 */
	public void initializeForms() {
		addForm(new VF_CashDayBook());
	}// initializeForms


	/**
	 * Looks up an internationalized message.
	 * @param  property  String identifying the message
	 * @return type      String the internationalized message
	 */	
	public static String lng(String property) {		
		return IntlObj.createMessage("un.asyacc", property);		
	}

}// class VD_CashDayBook
