package un.accounts.closingBalance.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.closingBalance.client.rules.R_ChkAccount;
import un.accounts.closingBalance.client.rules.R_ChkDec;
import un.accounts.closingBalance.client.rules.R_EndOfTransaction;
import un.accounts.closingBalance.client.rules.R_FinalAction;
import un.accounts.closingBalance.client.rules.R_GetUnpaidDecl;
import un.accounts.closingBalance.client.rules.VR_Done;

/**
 * This is the client document class for the Closing Balance action.
 * It registers the rules of the document.
 */
public class  DC_ClosingBalance extends ClientDocument implements C_ClosingBalance
{
   void initRules(D_ClosingBalance pDoc){

   }

   void initRules(D_ClosingBalance pDoc, VD_ClosingBalance pvd)
   {
      pDoc.addRule(new R_FinalAction(pDoc), KernelEventConstants.FINAL_ACTION_REQUESTED);

      //to get all the unpaid declarations, after the search button has been hit
      pDoc.addRule(new R_GetUnpaidDecl(pDoc,pvd), 3055);
      pDoc.addRule(new R_GetUnpaidDecl(pDoc,pvd), KernelEventConstants.DOCUMENT_VERIFY);

      //R_ChkAccount to check whether the account is valid and existed
      pDoc.ds("CRE").de("COD").addRule(new R_ChkAccount(pDoc), KernelEventConstants.DATA_VERIFY);
    
      //R_ChkDec to check whether the account holder is valid and existed
      pDoc.ds("CRE").de("HOL").addRule(new R_ChkDec(pDoc), KernelEventConstants.DATA_VERIFY);

      pDoc.addRule(new R_EndOfTransaction(pvd), KernelEventConstants.OPERATION_DONE);
      pDoc.addRule(new VR_Done(pDoc), KernelEventConstants.OPERATION_DONE);
   }
}
