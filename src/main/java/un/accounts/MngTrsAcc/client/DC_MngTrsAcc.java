/*
 * Wires rules onto the transit guarantee account document. One overload covers the document alone
 * and adds delete confirmation and permission checks on final-action requests. The other needs the
 * visual document and covers GUI init, events 1041 and 1034, focus, verification, principal data
 * verification and operation-done handling.
 */
package un.accounts.MngTrsAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.rules.R_ChkCmp;
import un.accounts.MngTrsAcc.client.rules.R_ChkOpPermitted;
import un.accounts.MngTrsAcc.client.rules.R_DeleteConfirmation;
import un.accounts.MngTrsAcc.client.rules.R_EndOfTransaction;
import un.accounts.MngTrsAcc.client.rules.R_GetAccSummary;
import un.accounts.MngTrsAcc.client.rules.R_MngAccSummaryForm;
import un.accounts.MngTrsAcc.client.rules.VR_Done;

public class DC_MngTrsAcc extends ClientDocument implements C_MngTrsAcc {

	void initRules(final D_MngTrsAcc doc) {
		doc.addRule(new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		// Each registration of R_ChkOpPermitted gets its own instance, here and for the focus and
		// verify events below.
		doc.addRule(new R_ChkOpPermitted(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

	void initRules(final D_MngTrsAcc doc, final VD_MngTrsAcc vd) {
		doc.addRule(new R_MngAccSummaryForm(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		// Bound to the bare event code 1041 rather than a named constant.
		doc.addRule(new R_GetAccSummary(doc, vd), 1041);
		doc.addRule(new R_ChkOpPermitted(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
		doc.addRule(new R_ChkOpPermitted(doc), KernelEventConstants.DOCUMENT_VERIFY);

		Rule r_ChkCmp = new R_ChkCmp(doc);
		// Attached to the principal element, so it runs on DATA_VERIFY of that element only.
		doc.ds("ACC").ds("OWN").de("PRI").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		// Both this rule and R_EndOfTransaction listen for OPERATION_DONE.
		doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
		// This registration takes a KernelEvent instance for code 1034 instead of a constant.
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}

}
