package un.accounts.prepaid.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;
import so.kernel.core.rules.KR_PrintDocument;

import un.accounts.prepaid.C_Prepaid;
import un.accounts.prepaid.D_Prepaid;
import un.accounts.prepaid.client.rules.R_ChkAcc;
import un.accounts.prepaid.client.rules.R_EndOfTransaction;
import un.accounts.prepaid.client.rules.R_PrintConfirmation;

public class DC_Prepaid extends  ClientDocument implements C_Prepaid {

	/**
	 * Initializes the rules specific to the client machine for the Document End-Of-Streaming
	 * @param doc the document instance on Client side
	 */
	void initRules(D_Prepaid doc) {
		// Asynchronous rule to print
		doc.addRule(new R_PrintConfirmation(),KernelEventConstants.FINAL_ACTION_REQUESTED);		
		
		// Print rule
		doc.addRule(new KR_PrintDocument(new P_Prepaid(), 1), new KernelEvent(1035));
	}

	/**
	 * Initializes the rules running on Client side specific to the document end-of-stream
	 * @param doc : the document on which rules are installed
	 * @param vd : the document view on which rules are installed
	 */
	void initRules(D_Prepaid doc, VD_Prepaid vd) {
		// Account verification
		AsynchronousRule r_ChkAcc = new R_ChkAcc(doc);
		doc.ds("ACC").de("COD").addRule(r_ChkAcc, KernelEventConstants.DATA_VERIFY);
		
		// End of transaction screen on client
		doc.addRule(new R_EndOfTransaction(vd),KernelEventConstants.OPERATION_DONE);	
		
		// Print Rule
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}

}
