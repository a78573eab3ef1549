/*
 * Re-runs the reimbursement lookup for every row by calling each `R_GetReimbAmount` in turn with a
 * null event.
 */
package un.accounts.cashDeclOut.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;

/**
 *This rule validates all reimbursements reference for completness
 */
public class R_ReValidateReimbAmounts extends Rule implements C_cashDeclOut {

    private D_cashDeclOut doc;
    private R_GetReimbAmount[] rules;

    public R_ReValidateReimbAmounts(D_cashDeclOut doc,R_GetReimbAmount[] rules) {
        this.doc = doc;
        this.rules = rules;
    }

    public void apply(KernelEvent e) {
        // Exactly the first five rules are called, so the array must hold at least five entries.
        for(int i=0; i<5; i++) {
            rules[i].apply(null);
        }
    }
}
