/*
 * Wires the crediting screen's client rules onto its data elements and document events. The first
 * initRules adds R_ChkAuthorisedOffice (with 3054 and "New") to IDE.COD on data verify. The second
 * looks up the declarant when GUA.HOL changes, fetches holder and balances when GUA.COD is
 * verified, shows the end-of-transaction dialog once an operation is done, and prints on event
 * 1039, which that dialog fires.
 */
package un.accounts.CreditingDecGua.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.accounts.CreditingDecGua.D_CreditingDecGua;
import un.accounts.CreditingDecGua.client.rules.R_ChkDec;
import un.accounts.CreditingDecGua.client.rules.R_EndOfTransaction;
import un.accounts.CreditingDecGua.client.rules.R_GetPrevBalance;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_CreditingDecGua extends ClientDocument implements C_CreditingDecGua {
	
	void initRules(D_CreditingDecGua doc) {
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"),
				KernelEventConstants.DATA_VERIFY);
	}
	
	void initRules(D_CreditingDecGua doc, VD_CreditingDecGua vd) {
	  Rule r_ChkDec = new R_ChkDec(doc);
	  doc.ds("GUA").de("HOL").addRule(r_ChkDec,KernelEventConstants.DATA_CHANGED);
	  AsynchronousRule r_GetPrevBalance = new R_GetPrevBalance(doc);
	  doc.ds("GUA").de("COD").addRule(r_GetPrevBalance,KernelEventConstants.DATA_VERIFY);
	  doc.addRule(new R_EndOfTransaction(vd),KernelEventConstants.OPERATION_DONE);
	  // 1039: print WYSIWYG event
	  doc.addRule(new KR_PrintWYSIWYG(vd),new KernelEvent(1039));
	}
}
