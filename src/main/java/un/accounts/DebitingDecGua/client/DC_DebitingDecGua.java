/*
 * Wires the guarantee debiting document to its client rules: a check on the customs office code, a
 * declarant lookup, the previous-balance lookup, the end-of-transaction dialog and printing on
 * event 1039.
 */
package un.accounts.DebitingDecGua.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.accounts.DebitingDecGua.D_DebitingDecGua;
import un.accounts.DebitingDecGua.client.rules.R_ChkDec;
import un.accounts.DebitingDecGua.client.rules.R_EndOfTransaction;
import un.accounts.DebitingDecGua.client.rules.R_GetPrevBalance;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_DebitingDecGua extends ClientDocument implements C_DebitingDecGua {

	void initRules(D_DebitingDecGua doc){
		// The office code is checked with the same number, 3054, that the page uses to fetch the
		// user's authorised offices.
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"),
				KernelEventConstants.DATA_VERIFY);
	}
	void initRules(D_DebitingDecGua doc, VD_DebitingDecGua vd) {
		Rule r_ChkDec = new R_ChkDec(doc);
		doc.ds("GUA").de("HOL").addRule(r_ChkDec, KernelEventConstants.DATA_CHANGED);

		// Runs when the guarantee account code is verified; it fills HOL, the previous amount and
		// the previous balance.
		AsynchronousRule r_GetPrevBalance = new R_GetPrevBalance(doc);
		doc.ds("GUA").de("COD").addRule(r_GetPrevBalance, KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

		// R_EndOfTransaction fires KernelEvent 1039 when the user ticks the print box, so that
		// event reaches this printing rule.
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1039));

	}

}
