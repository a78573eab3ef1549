/*
 * Registers the CashDayBook client-side rules on a D_CashDayBook document in two steps.
 * initRules(doc) attaches the document and field verification rules. initRules(doc, vd) attaches
 * the end-of-transaction rule, which needs the visual document and so can only run once that
 * exists.
 */
package un.accounts.printouts.CashDayBook.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;
import un.accounts.printouts.CashDayBook.client.rules.R_ChkAuthorisedOffice;
import un.accounts.printouts.CashDayBook.client.rules.R_DocumentVerify;
import un.accounts.printouts.CashDayBook.client.rules.R_EndOfTransaction;
import un.accounts.printouts.CashDayBook.client.rules.R_GetDate;

/**
 * Declarations of  client-side rules.
 *
 * 
 */

public class DC_CashDayBook extends ClientDocument implements  C_CashDayBook {

	/** Constructor. 
	  */
	public DC_CashDayBook() {		
	}//end constructor
	
	/** 
	 * Initialise  rules of this document on the client side.
	 */
	void initRules(D_CashDayBook doc) {
		doc.addRule(new R_DocumentVerify(doc), KernelEventConstants.DOCUMENT_VERIFY);
		doc.ds("CUO").de("COD").addRule(new R_ChkAuthorisedOffice(), KernelEventConstants.DATA_VERIFY);
		// The office code and the date each get their own R_GetDate instance, so verifying either
		// field triggers it; on the office code it is registered after R_ChkAuthorisedOffice.
		doc.ds("CUO").de("COD").addRule(new R_GetDate(doc), KernelEventConstants.DATA_VERIFY);
		doc.de("DAT").addRule(new R_GetDate(doc), KernelEventConstants.DATA_VERIFY);
	}

	/** 
	 * Initialise post rules of this document on the client side.
	 * The end of transaction rule works on the OPERATION_DONE event of the document.
	 */
	void initRules(D_CashDayBook doc, VD_CashDayBook vd) {
		//only when an operation finishes
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
	}
}
