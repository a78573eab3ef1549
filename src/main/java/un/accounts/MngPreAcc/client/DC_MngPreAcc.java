/*
 * Installs the prepaid account document's event rules in the same two overloads as the credit
 * account, adding R_PinGen for the operations that set a PIN.
 */
package un.accounts.MngPreAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.rules.R_ChkCmp;
import un.accounts.MngPreAcc.client.rules.R_ChkDec;
import un.accounts.MngPreAcc.client.rules.R_ChkOpPermitted;
import un.accounts.MngPreAcc.client.rules.R_DeleteConfirmation;
import un.accounts.MngPreAcc.client.rules.R_EndOfTransaction;
import un.accounts.MngPreAcc.client.rules.R_GetAccSummary;
import un.accounts.MngPreAcc.client.rules.R_MngAccSummaryForm;
import un.accounts.MngPreAcc.client.rules.R_PinGen;
import un.accounts.MngPreAcc.client.rules.VR_Done;

public class DC_MngPreAcc extends ClientDocument implements C_MngPreAcc
{
	void initRules(D_MngPreAcc doc)
	{
		// general rules
		doc.addRule( new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule( new R_ChkOpPermitted(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

	void initRules(D_MngPreAcc doc, VD_MngPreAcc vd)
	{
		// forms
		doc.addRule( new R_MngAccSummaryForm(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule( new R_GetAccSummary(doc, vd), 3033);

		// general page
		doc.addRule( new R_ChkOpPermitted(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS );
		doc.addRule( new R_ChkOpPermitted(doc), KernelEventConstants.DOCUMENT_VERIFY);

		// the PIN is asked for when the page opens, once the operation is permitted
		String ope = doc.getOperationClassName();
		if (ope.equals("New") || ope.equals("Change PIN") || ope.equals("Reset PIN"))
			doc.addRule( new R_PinGen(doc, vd), KernelEventConstants.GUI_PAGE_GAIN_FOCUS );

		doc.ds("ACC").ds("OWN").de("DEC").addRule( new R_ChkDec(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("ACC").ds("OWN").de("CMP").addRule( new R_ChkCmp(doc), KernelEventConstants.DATA_VERIFY);

		// Two rules react to OPERATION_DONE; R_EndOfTransaction is registered before VR_Done.
		doc.addRule( new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule( new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule( new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}

}
