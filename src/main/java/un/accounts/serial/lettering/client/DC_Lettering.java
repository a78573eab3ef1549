/*
 * Registers the client-side rules of the serial lettering document: key checks on verify, a delete
 * confirmation when a final action is requested, and a close rule plus an end-of-transaction rule
 * on operation done. The overload taking the visual document registers nothing.
 */
package un.accounts.serial.lettering.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Close;

import un.accounts.serial.lettering.C_Lettering;
import un.accounts.serial.lettering.D_Lettering;
import un.accounts.serial.lettering.client.rules.R_ChkKeys;
import un.accounts.serial.lettering.client.rules.R_EndOfTransaction;
import un.accounts.serial.lettering.client.rules.R_LetteringDeleteConfirmation;

public class DC_Lettering extends ClientDocument implements
		C_Lettering {

	void initRules(D_Lettering doc) {
		doc.addRule(new R_ChkKeys(doc),KernelEventConstants.DOCUMENT_VERIFY);
		doc.addRule(new R_LetteringDeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new KR_Close(), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_EndOfTransaction(), KernelEventConstants.OPERATION_DONE);
	}
	
	void initRules(D_Lettering doc, VD_Lettering vd) {
	}
}
