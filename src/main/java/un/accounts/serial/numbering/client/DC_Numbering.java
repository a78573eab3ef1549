/*
 * Client document class for serial numbering that attaches its rules to a D_Numbering document,
 * each under the kernel event that fires it: the key-uniqueness check on document verify, the
 * delete confirmation on final-action request, and end-of-transaction handling on operation done.
 */
package un.accounts.serial.numbering.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.accounts.serial.numbering.C_Numbering;
import un.accounts.serial.numbering.D_Numbering;
import un.accounts.serial.numbering.client.rules.R_ChkKeys;
import un.accounts.serial.numbering.client.rules.R_NumberingDeleteConfirmation;

public class DC_Numbering extends ClientDocument implements C_Numbering {
    void initRules(D_Numbering doc) {

        doc.addRule(new R_ChkKeys(doc), KernelEventConstants.DOCUMENT_VERIFY);

        doc.addRule(new R_NumberingDeleteConfirmation(),
                    KernelEventConstants.FINAL_ACTION_REQUESTED);

        doc.addRule( new KR_EndOfTransaction(1),
                KernelEventConstants.OPERATION_DONE);
    }

    /**
     * The overload that also takes the visual document registers no rules.
     */
    void initRules(D_Numbering doc, VD_Numbering vd) {
        ;
    }
}
