/*
 * Recomputes assessed amounts by applying the first five supplied R_getAssessedAmount rules in
 * order.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;

public class R_ReValidateAssessedAmounts extends Rule implements C_cashDeclIn
{
     private D_cashDeclIn doc;
     private R_getAssessedAmount[] rules;

     public R_ReValidateAssessedAmounts(D_cashDeclIn doc, R_getAssessedAmount[] rules)
     {
          this.doc=doc;
          this.rules=rules;
     }

     public void apply(KernelEvent event)
     {//Recalculate assessed amounts if modification has been done on payments
        // The array needs at least five entries, and any beyond five are not run. Each rule is
        // applied with a null event.
        for(int i=0; i<5; i++)
        {
           rules[i].apply(null);
        }
     }
}
